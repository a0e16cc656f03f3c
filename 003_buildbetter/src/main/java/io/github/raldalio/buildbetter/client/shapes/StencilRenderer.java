package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.Stencil;
import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.world.phys.Vec3;

/**
 * Renders the persistent client-side stencil preview.
 * Rendering is delegated to {@link ShapeFillRenderer#renderExplicit}.
 *
 * @see ShapeFillRenderer
 * @see Stencil
 */
public final class StencilRenderer {

    /**
     * This colour equals the one ShapeStencilController uses for its selection preview, so the
     * locked stencil matches the box the player confirmed.
     */
    private static final int R = 120;
    private static final int G = 230;
    private static final int B = 120;
    private static final int A = 200;

    private StencilRenderer() { /* static-only */ }

    /**
     * Renders the stencil if it is currently active, using the stored shape type, axis, and variant.
     * Does nothing when no stencil is active.
     */
    public static void render(PoseStack poseStack,
                              PreviewSink sink,
                              Vec3 cameraPos) {
        if (!Stencil.isActive()) {
            return;
        }
        // Min and max go in as the two corners, the same way the controller passes its c1 and c2.
        ShapeFillRenderer.renderExplicit(poseStack, sink, cameraPos,
                Stencil.getMin(), Stencil.getMax(),
                Stencil.getShapeType(), Stencil.getShapeAxis(), Stencil.getVariant(),
                R, G, B, A);
    }

}
