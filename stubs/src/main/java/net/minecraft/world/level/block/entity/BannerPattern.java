// Stand-in for Minecraft's BannerPattern: a pattern's texture.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

public record BannerPattern(Identifier assetId) {
}
