/*
 * Draws world-space preview geometry each frame once translucent blocks have rendered. It hands
 * the frame's pose stack, one shared buffer sink and the camera position to four renderers in a
 * fixed order, then flushes the buffers.
 */
package io.github.raldalio.buildbetter.neoforge.client.render;

import io.github.raldalio.buildbetter.client.BuildPlaneRenderer;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.PlacementPreviewRenderer;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.StencilRenderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/*
 * Renders world-space preview geometry after translucent blocks.
 */
@EventBusSubscriber(modid = "buildbetter", value = Dist.CLIENT)
public final class LevelStagePreviewEvents {

    /**
     * Never instantiated; the event bus reaches only the static handler.
     */
    private LevelStagePreviewEvents() { }

    @SubscribeEvent
    public static void onRenderLevel(final RenderLevelStageEvent.AfterTranslucentBlocks event) {
        final Minecraft mc = Minecraft.getInstance();
        final Camera camera = mc.gameRenderer.getMainCamera();
        final MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // One sink over the shared buffer source lets all four renderers batch into the same
        // buffers.
        final PreviewSink sink = PreviewSink.of(buffers);

        BuildPlaneRenderer.render(event.getPoseStack(), sink, camera.position());
        StencilRenderer.render(event.getPoseStack(), sink, camera.position());
        PlacementPreviewRenderer.render(event.getPoseStack(), sink, camera.position());
        FreePlacementController.getActiveController().renderWorld(event.getPoseStack(), sink, camera.position());

        // Draws everything the four calls queued during this stage, so it must stay after them.
        buffers.endBatch();
    }
}
