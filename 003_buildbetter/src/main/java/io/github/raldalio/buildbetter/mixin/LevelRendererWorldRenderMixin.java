/*
 * Targets LevelRenderer as a mixin but adds no members or injections.
 */
package io.github.raldalio.buildbetter.mixin;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LevelRenderer.class)
public class LevelRendererWorldRenderMixin {
}
