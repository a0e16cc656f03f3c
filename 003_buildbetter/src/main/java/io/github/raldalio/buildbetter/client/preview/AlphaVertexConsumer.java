package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.geometry.BakedQuad;

/**
 * Vertex consumer for translucent previews.
 * <p>
 * Forwards all writes to the supplied delegate, with each vertex colour's red, green
 * and blue multiplied by the tint and its alpha replaced by the preview alpha.
 */
public class AlphaVertexConsumer implements VertexConsumer {

    protected final VertexConsumer delegate;
    protected final float redTint;
    protected final float greenTint;
    protected final float blueTint;
    protected final int alphaInt;

    /** Fades the geometry to {@code alpha} (0 to 1) and keeps its colours. */
    public AlphaVertexConsumer(VertexConsumer delegate, float alpha) {
        this(delegate, alpha, 1.0F, 1.0F, 1.0F);
    }

    /** Fades the geometry to {@code alpha} (0 to 1) and multiplies its colours by the tint. */
    public AlphaVertexConsumer(VertexConsumer delegate, float alpha,
                               float redTint, float greenTint, float blueTint) {
        this.delegate = delegate;
        this.redTint = redTint;
        this.greenTint = greenTint;
        this.blueTint = blueTint;
        this.alphaInt = (int) (alpha * 255.0F);
    }

    /** The packed ARGB colour, tinted and with the preview alpha. */
    private int tint(int argb) {
        return alphaInt << 24
                | (int) ((argb >> 16 & 0xFF) * redTint) << 16
                | (int) ((argb >> 8 & 0xFF) * greenTint) << 8
                | (int) ((argb & 0xFF) * blueTint);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        delegate.addVertex(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        delegate.setColor((int) (red * redTint), (int) (green * greenTint), (int) (blue * blueTint), alphaInt);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        delegate.setUv(u, v);
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        delegate.setUv1(u, v);
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        delegate.setUv2(u, v);
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        delegate.setNormal(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer setLineWidth(float width) {
        delegate.setLineWidth(width);
        return this;
    }

    @Override
    public void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        QuadInstance tinted = new QuadInstance();
        for (int i = 0; i < 4; i++) {
            tinted.setColor(i, tint(instance.getColor(i)));
        }
        tinted.setLightCoords(instance.getLightCoords());
        tinted.setOverlayCoords(instance.getOverlayCoords());
        delegate.putBakedQuad(pose, quad, tinted);
    }
}
