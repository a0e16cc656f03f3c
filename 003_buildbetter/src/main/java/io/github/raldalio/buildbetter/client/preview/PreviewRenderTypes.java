package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Render types for the translucent previews.
 * <p>
 * Each takes the previewed position; the vanilla types used here do not depend on it.
 */
final class PreviewRenderTypes {
    private PreviewRenderTypes() {}

    /** Translucent entity geometry with the given texture, drawn from both sides. */
    static RenderType entityTranslucent(Identifier texture, BlockPos pos) {
        return RenderTypes.entityTranslucent(texture);
    }

    /** Translucent entity-model geometry with the given texture, back faces culled. */
    static RenderType itemEntityTranslucentCull(Identifier texture, BlockPos pos) {
        return RenderTypes.itemEntityTranslucentCull(texture);
    }

    /** Translucent block-model geometry from the block atlas. */
    static RenderType translucentMovingBlock(BlockPos pos) {
        return RenderTypes.translucentMovingBlock();
    }
}
