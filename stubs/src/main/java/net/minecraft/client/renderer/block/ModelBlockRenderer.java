// Stand-in for Minecraft's ModelBlockRenderer: hands each quad of a block's model to the output, with the light
// at the block and each face's shade as the quad's colour.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    /** Ambient occlusion, face culling and tints are not modelled by the stand-in. */
    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors blockColors) {
    }

    public void tesselateBlock(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level,
                               BlockPos pos, BlockState state, BlockStateModel model, long seed) {
        int brightness = level.getLightEngine().getRawBrightness(pos, 0);
        int light = brightness << 4 | brightness << 20;
        for (BakedQuad quad : model.quads()) {
            int grey = Math.round(255 * level.cardinalLighting().byFace(quad.direction()));
            QuadInstance instance = new QuadInstance();
            instance.setLightCoords(light);
            instance.setOverlayCoords(OverlayTexture.NO_OVERLAY);
            for (int i = 0; i < 4; i++) {
                instance.setColor(i, 0xFF000000 | grey << 16 | grey << 8 | grey);
            }
            output.put(x, y, z, quad, instance);
        }
    }
}
