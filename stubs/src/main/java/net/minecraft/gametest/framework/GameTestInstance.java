// Stand-in for Minecraft's GameTestInstance (placeholder until the loader stand-ins are written).
package net.minecraft.gametest.framework;

public abstract class GameTestInstance {
}
