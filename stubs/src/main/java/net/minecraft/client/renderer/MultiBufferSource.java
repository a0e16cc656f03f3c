// Stand-in for Minecraft's MultiBufferSource (placeholder until the render stand-ins are written).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
