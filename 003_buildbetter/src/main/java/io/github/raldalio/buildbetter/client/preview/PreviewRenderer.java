package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Common base for block and entity placement preview renderers.
 */
public interface PreviewRenderer {
	/**
	 * Creates an AlphaVertexConsumer for translucent preview rendering.
	 *
	 * @param consumer Base VertexConsumer to wrap
	 * @param canPlace Whether placement is valid
	 * @return Configured AlphaVertexConsumer for translucent rendering
	 */
	default AlphaVertexConsumer createAlphaConsumer(VertexConsumer consumer, boolean canPlace) {
		// Every preview renderer gets the same wrapping from PreviewRenderUtils unless it
		// overrides this. canPlace is passed through unchanged.
		return PreviewRenderUtils.createAlphaConsumer(consumer, canPlace);
	}

	/**
	 * Packed light value for full brightness.
	 * <p>
	 * Value: <code>15728880</code> (0x00F000F0 in hex)
	 */
	int FULL_BRIGHT = 15728880;
}
