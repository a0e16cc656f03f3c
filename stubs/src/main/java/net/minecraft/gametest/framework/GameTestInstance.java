// Stand-in for Minecraft's GameTestInstance: a registered game test and what it does when run.
package net.minecraft.gametest.framework;

import net.minecraft.core.Holder;

public abstract class GameTestInstance {
    protected GameTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
    }

    /** Runs the test; it reports its outcome through the helper. */
    public abstract void run(GameTestHelper helper);
}
