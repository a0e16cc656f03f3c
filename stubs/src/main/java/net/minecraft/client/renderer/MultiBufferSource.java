// Stand-in for Minecraft's MultiBufferSource: hands out a buffer per render type; the BufferSource counts the
// vertices put in each and counts them as drawn when the batch ends.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<String, Integer> pending = new LinkedHashMap<>();
        private final Map<String, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new Counter(type.toString());
        }

        /**
         * Moves the pending counts into drawn; nothing is uploaded or drawn, unlike Minecraft's
         * endBatch.
         */
        public void endBatch() {
            pending.forEach((name, count) -> drawn.merge(name, count, Integer::sum));
            pending.clear();
        }

        /** Host side: the vertices drawn per render type name since the last call. */
        public Map<String, Integer> takeDrawnVertexCounts() {
            Map<String, Integer> taken = new LinkedHashMap<>(drawn);
            drawn.clear();
            return taken;
        }

        private class Counter implements VertexConsumer {
            private final String type;

            Counter(String type) {
                this.type = type;
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                pending.merge(type, 1, Integer::sum);
                return this;
            }

            /**
             * Colour, UV, light, normal and line width are dropped, and only addVertex is counted,
             * where Minecraft's buffers store each of these for drawing.
             */
            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer setLineWidth(float width) {
                return this;
            }
        }
    }
}
