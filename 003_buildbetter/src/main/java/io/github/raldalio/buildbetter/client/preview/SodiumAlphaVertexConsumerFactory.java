package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Builds a {@link SodiumAlphaVertexConsumer}: fade-only when the preview can be
 * placed, tinted and faded otherwise.
 */
final class SodiumAlphaVertexConsumerFactory {
    private SodiumAlphaVertexConsumerFactory() {}

    static AlphaVertexConsumer create(VertexConsumer consumer, float alpha,
                                      boolean canPlace,
                                      float redTint, float greenTint, float blueTint) {
        // A placeable preview keeps its own colours and only fades. Otherwise the tint makes the
        // difference visible.
        if (canPlace) {
            return new SodiumAlphaVertexConsumer(consumer, alpha);
        }
        return new SodiumAlphaVertexConsumer(consumer, alpha, redTint, greenTint, blueTint);
    }
}
