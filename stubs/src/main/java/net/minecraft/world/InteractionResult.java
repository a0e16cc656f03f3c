// Stand-in for Minecraft's InteractionResult: whether using an item did something, and who swings the arm.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success(SwingSource.PREDICTED);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();

    default boolean consumesAction() {
        return this instanceof Success;
    }

    record Success(SwingSource swingSource) implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    enum SwingSource {
        NONE, PREDICTED, SERVER
    }
}
