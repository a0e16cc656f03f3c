// Stand-in for Minecraft's LevelRenderer: only a target for the mod's (empty) mixin.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
