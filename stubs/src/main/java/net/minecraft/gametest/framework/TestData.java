// Stand-in for Minecraft's TestData: a game test's settings (environment, structure, ticks, rotation), which the
// stand-in keeps none of: it runs each test once.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

public class TestData<E> {
    public TestData(E environment, Identifier structure, int maxTicks, int setupTicks, boolean required, Rotation rotation) {
    }
}
