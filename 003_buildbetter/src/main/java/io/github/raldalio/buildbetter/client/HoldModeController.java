package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.phys.Vec3;

/**
 * Interface implemented by each {@link HoldMode}'s controller. The active controller is
 * resolved via {@link FreePlacementController#getActiveController()} and dispatch sites call
 * its methods.
 */
public interface HoldModeController {

    // ── Lifecycle ──

    /** Called when the player activates this hold mode. */
    void onActivate();

    /** Cancel any in-progress operation. */
    void cancel();

    /** Per-tick update. */
    void tick();

    // ── Input ──

    /**
     * Scroll input. Return {@code true} to consume the event;
     * {@code false} to let other handlers process it.
     */
    boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift);

    /** Whether this mode is currently accepting camera-relative nudge input. */
    boolean canNudge();

    /** Camera-relative nudge by {right, forward, up}. */
    void nudge(int right, int forward, int up);

    /** Camera-relative nudge by {right, forward, up}, applied to everything the mode acts on. */
    void nudgeAll(int right, int forward, int up);

    /** Right-click input. Return {@code true} to consume the event. */
    boolean onUseItem();

    /** Left-click input. Return {@code true} to consume the event. */
    boolean onAttack();

    /** Whether the player's default right-click use is suppressed while this mode is active. */
    boolean shouldSuppressUse();

    /** Whether the player's default left-click attack is suppressed while this mode is active. */
    boolean shouldSuppressAttack();

    /** Whether the controller currently consumes input. */
    boolean isActive();

    /**
     * Whether this mode replaces the standard targeted-block / held-item preview.
     */
    boolean suppressesBlockPreview();

    // ── HUD ──

    /** Renders this mode's HUD lines upward from {@code y}; returns the y for the next line above them. */
    int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y);

    // ── World renders ──

    /** Render world-space geometry into {@code sink}. */
    void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos);
}
