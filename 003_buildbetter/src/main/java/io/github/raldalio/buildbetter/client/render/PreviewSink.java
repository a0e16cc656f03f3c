package io.github.raldalio.buildbetter.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Where the preview renderers send their world geometry: the frame's submit-node collector, or a
 * buffer source drawn at once.
 */
public interface PreviewSink {

    /** Writes geometry into a consumer of one render type, with the pose it was drawn at. */
    @FunctionalInterface
    interface Geometry {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    void draw(PoseStack poseStack, RenderType type, Geometry geometry);

    /**
     * Submits to the collector, which keeps the pose of each draw and renders it later. A draw made
     * from inside another draw's geometry (while the collector renders it, when the caller's pose
     * stack has long been popped) is submitted with that outer geometry's pose.
     */
    static PreviewSink of(SubmitNodeCollector collector) {
        return new PreviewSink() {
            private PoseStack.Pose running;

            @Override
            public void draw(PoseStack poseStack, RenderType type, Geometry geometry) {
                PoseStack stack = poseStack;
                if (running != null) {
                    stack = new PoseStack();
                    stack.last().set(running);
                }
                collector.submitCustomGeometry(stack, type, (pose, consumer) -> {
                    PoseStack.Pose outer = running;
                    running = pose;
                    try {
                        geometry.render(pose, consumer);
                    } finally {
                        running = outer;
                    }
                });
            }
        };
    }

    /** Draws into the buffer source at once; the caller ends the batch. */
    static PreviewSink of(MultiBufferSource.BufferSource buffers) {
        return (poseStack, type, geometry) -> geometry.render(poseStack.last(), buffers.getBuffer(type));
    }
}
