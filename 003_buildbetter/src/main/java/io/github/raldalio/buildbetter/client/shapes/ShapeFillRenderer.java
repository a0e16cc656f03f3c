package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Takes the two client-side corners of the shape fill and dispatches to the matching per-shape
 * preview renderer.
 */
public class ShapeFillRenderer {

    /** Valid marker color — semi-transparent cyan. */
    private static final int VALID_R = 77;
    private static final int VALID_G = 204;
    private static final int VALID_B = 255;
    private static final int VALID_A = 200;

    /** Invalid marker color — semi-transparent red. */
    private static final int INVALID_R = 255;
    private static final int INVALID_G = 0;
    private static final int INVALID_B = 0;
    private static final int INVALID_A = 200;

    /**
     * Per-{@link ShapeType} renderer signature. Each entry delegates to the matching renderer
     * class' static {@code render} method.
     */
    @FunctionalInterface
    interface ShapeRenderer {
        void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2,
            int r, int g, int b, int a, ShapeAxis axis, int variantIndex);
    }

    /**
     * A shape type with no entry here draws nothing in either method. EnumMap.get returns null for
     * a null key, so a null shape is also a no-op.
     */
    private static final Map<ShapeType, ShapeRenderer> RENDERERS = new EnumMap<>(ShapeType.class);

    static {
        // The lambdas adapt renderers with shorter parameter lists. Axis and variant index are
        // dropped for shapes that ignore them, so changing either has no effect on those previews.
        RENDERERS.put(ShapeType.CUBISH, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            BoxRenderer.render(ps, sink, cam, c1, c2, r, g, b, a));
        RENDERERS.put(ShapeType.SPHEREISH, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            SphereRenderer.render(ps, sink, cam, c1, c2, r, g, b, a));
        RENDERERS.put(ShapeType.CYLINDERISH, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            CylinderRenderer.render(ps, sink, cam, c1, c2, r, g, b, a, axis));
        RENDERERS.put(ShapeType.CONE, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            ConeRenderer.render(ps, sink, cam, c1, c2, r, g, b, a, axis));
        // A method reference only compiles if DomeRenderer.render accepts the full ShapeRenderer
        // parameter list, axis and variant included.
        RENDERERS.put(ShapeType.DOME, DomeRenderer::render);
        RENDERERS.put(ShapeType.PYRAMID, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            PyramidRenderer.render(ps, sink, cam, c1, c2, r, g, b, a));
        RENDERERS.put(ShapeType.WEDGE, (ps, sink, cam, c1, c2, r, g, b, a, axis, vi) ->
            WedgeRenderer.render(ps, sink, cam, c1, c2, r, g, b, a, vi));
        RENDERERS.put(ShapeType.PARABOLIC_ARCH, ParabolicArchRenderer::render);
        RENDERERS.put(ShapeType.SEMICIRCULAR_ARCH, SemicircularArchRenderer::render);
        RENDERERS.put(ShapeType.POINTED_ARCH, PointedArchRenderer::render);
    }

    /**
     * Render the preview for an explicitly-supplied shape state, without reading
     * {@link ClientSession} or {@link ShapeSettings}.
     *
     * <p>If the supplied {@code shape} has no renderer registered (e.g. {@code null}), the method
     * is a no-op.
     *
     * @param c1 first corner
     * @param c2 second corner
     * @param shape the shape to draw
     * @param axis the shape axis
     * @param variant the shape's variant index
     * @param r the red component
     * @param g the green component
     * @param b the blue component
     * @param a the alpha component
     */
    public static void renderExplicit(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
        BlockPos c1, BlockPos c2, ShapeType shape, ShapeAxis axis, int variant,
        int r, int g, int b, int a) {
        // Unlike render, this path never resets ShapeRenderUtils.lastBlockCount. A missing corner
        // leaves the previous count in place.
        if (c1 == null || c2 == null) {
            return;
        }
        ShapeRenderer renderer = RENDERERS.get(shape);
        if (renderer == null) {
            return;
        }
        renderer.render(poseStack, sink, cameraPos, c1, c2, r, g, b, a, axis, variant);
    }

    /**
     * Renders the live shape-fill preview when the shape fill is active. Reads the current shape
     * settings and dispatches. Resets {@link ShapeRenderUtils#lastBlockCount} up front so a stale
     * count from a previous frame does not linger when nothing is drawn.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        ShapeFillController shapeFill = ClientSession.get().shapeFill();
        if (!shapeFill.isActive()) {
            return;
        }

        // This reset runs after the active check but before the corner check. A frame with a
        // missing corner reports -1, while an inactive fill leaves the previous count untouched.
        ShapeRenderUtils.lastBlockCount = -1;

        Minecraft mc = Minecraft.getInstance();
        BlockPos c1 = shapeFill.getEffectiveCorner1(mc);
        BlockPos c2 = shapeFill.getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) {
            return;
        }

        // An oversized selection is tinted red.
        boolean valid = !shapeFill.isOversized(mc);
        int r = valid ? VALID_R : INVALID_R;
        int g = valid ? VALID_G : INVALID_G;
        int b = valid ? VALID_B : INVALID_B;
        int a = valid ? VALID_A : INVALID_A;

        // Settings are read fresh every frame, so a cycle or preset change shows on the next
        // frame.
        ShapeType shape = ShapeSettings.getShapeType();
        ShapeAxis axis = ShapeSettings.getShapeAxis();
        int variantIndex = ShapeSettings.getVariantIndex();

        ShapeRenderer renderer = RENDERERS.get(shape);
        if (renderer != null) {
            renderer.render(poseStack, sink, cameraPos, c1, c2, r, g, b, a, axis, variantIndex);
        }

    }
}
