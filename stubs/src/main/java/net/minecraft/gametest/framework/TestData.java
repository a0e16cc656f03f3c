// Stand-in for Minecraft's TestData: a game test's environment, structure, tick limits, whether it must pass, rotation.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

public class TestData<E> {
    private final E environment;
    private final Identifier structure;
    private final int maxTicks;
    private final int setupTicks;
    private final boolean required;
    private final Rotation rotation;

    public TestData(E environment, Identifier structure, int maxTicks, int setupTicks, boolean required, Rotation rotation) {
        this.environment = environment;
        this.structure = structure;
        this.maxTicks = maxTicks;
        this.setupTicks = setupTicks;
        this.required = required;
        this.rotation = rotation;
    }

    /** Host side: the ticks the test may take. */
    public int maxTicks() {
        return maxTicks;
    }

    /** Host side: whether the test must pass for the run to pass. */
    public boolean required() {
        return required;
    }
}
