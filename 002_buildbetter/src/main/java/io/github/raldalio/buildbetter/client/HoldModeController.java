package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;

/**
 * Strategy interface for a hold-mode sub-mode controller.
 * Each implementation owns the lifecycle and rendering for one hold mode
 * (NUDGE, PAINT, SHAPE_FILL, STENCIL, …).
 */
public interface HoldModeController {

    /** Called when the user short-presses the trigger key to activate this mode. */
    void onActivate();

    /** Called when the user cancels this mode or switches to a different one. */
    void cancel();

    /** Called every client tick while this controller is active. */
    void tick();

    /**
     * Called on scroll wheel while this mode is active.
     *
     * @return {@code true} if the event was consumed (caller should cancel it)
     */
    boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shiftHeld);

    /** Returns {@code true} when this controller supports nudging. */
    boolean canNudge();

    /** Nudges the main placed item (single-block adjustment). */
    void nudge(int dRight, int dForward, int dUp);

    /** Nudges everything this controller manages (group adjustment). */
    void nudgeAll(int dRight, int dForward, int dUp);

    /**
     * Called when right-click fires if this mode is active.
     *
     * @return {@code true} if the event was consumed
     */
    boolean onUseItem();

    /**
     * Called on attack if this mode is active.
     *
     * @return {@code true} if the event was consumed
     */
    boolean onAttack();

    /** {@code true} if the current right-click must be canceled globally. */
    boolean shouldSuppressUse();

    /** {@code true} if the current attack must be canceled globally. */
    boolean shouldSuppressAttack();

    /** {@code true} if this controller is in an active state and owns input. */
    boolean isActive();

    /** {@code true} if the state-based block hologram should be hidden while active. */
    boolean suppressesBlockPreview();

    /**
     * Renders controller-specific HUD hints.
     *
     * @return the updated y cursor after rendering (same as input if nothing drawn)
     */
    int renderHud(GuiGraphics graphics, Minecraft mc, int screenWidth, int startY);

    /**
     * Renders mode-specific 3D preview geometry onto {@code sink}.
     *
     * @param poseStack active pose stack
     * @param sink      shared preview sink
     * @param cam       world position of the camera
     */
    void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cam);
}
