/*
 * On each custom-geometry submission, four shared preview renderers draw into one sink that wraps
 * the event's submit-node collector. All four get the same pose stack and camera position. They
 * run in a fixed order: build plane, stencil, placement preview, then the world pass of the active
 * free-placement controller.
 */
package io.github.raldalio.buildbetter.neoforge.client.render;

import io.github.raldalio.buildbetter.client.BuildPlaneRenderer;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.PlacementPreviewRenderer;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.StencilRenderer;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

/**
 * NeoForge side: forward the loader-neutral preview sources to the shared renderers through a
 * {@link PreviewSink} over the submit-node collector.
 */
@EventBusSubscriber(modid = "buildbetter", value = Dist.CLIENT)
public final class SubmitGeometryPreviewEvents {

    /**
     * Only static event handlers live here, so instances are never needed.
     */
    private SubmitGeometryPreviewEvents() {}

    @SubscribeEvent
    public static void onSubmitGeometry(SubmitCustomGeometryEvent event) {
        PreviewSink sink = PreviewSink.of(event.getSubmitNodeCollector());
        // Every renderer offsets by this single camera snapshot from the level render state, which
        // keeps the four previews consistent within a frame.
        Vec3 cam = event.getLevelRenderState().cameraRenderState.pos;
        BuildPlaneRenderer.render(event.getPoseStack(), sink, cam);
        StencilRenderer.render(event.getPoseStack(), sink, cam);
        PlacementPreviewRenderer.render(event.getPoseStack(), sink, cam);
        // The controller is used without a null check, so getActiveController() must return a
        // value here or this handler throws.
        FreePlacementController.getActiveController().renderWorld(event.getPoseStack(), sink, cam);
    }
}
