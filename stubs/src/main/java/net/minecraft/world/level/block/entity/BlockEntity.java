// Stand-in for Minecraft's BlockEntity: the extra data some blocks keep; the stand-in world keeps none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
