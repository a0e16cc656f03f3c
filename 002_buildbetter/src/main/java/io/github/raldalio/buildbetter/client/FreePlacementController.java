package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Static, client-wide hold state. The pattern key and the hold key share one "active controller"
 * slot, and pattern focus takes precedence over holdMode.
 */
public class FreePlacementController {
    /** The item held in the hand when a hold activated — used to detect changes. */
    private static ItemStack heldItem = ItemStack.EMPTY;

    /** Which hold mode the hold key currently drives. */
    private static HoldMode holdMode = HoldMode.NUDGE;

    /** {@code true} when the pattern key is the active trigger. */
    private static boolean patternFocused = false;

    /** Singleton NUDGE controller (stateless). */
    private static final NudgeHoldModeController NUDGE_CONTROLLER = new NudgeHoldModeController();

    // ── Controller access ────────────────────────────────────────────────────

    /** Returns the controller for the currently active hold mode. */
    public static HoldModeController getActiveController() {
        // Pattern focus overrides holdMode without clearing it, so leaving pattern focus returns
        // to the last selected hold mode.
        if (patternFocused) return ClientSession.get().pattern();
        return switch (holdMode) {
            case NUDGE      -> NUDGE_CONTROLLER;
            case STENCIL    -> ClientSession.get().shapeStencil();
            case SHAPE_FILL -> ClientSession.get().shapeFill();
            case PAINT      -> ClientSession.get().paint();
        };
    }

    /** Returns the currently active hold mode. */
    public static HoldMode getHoldMode() { return holdMode; }

    /** Returns {@code true} when the pattern key drives the active mode. */
    public static boolean isPatternFocused() { return patternFocused; }

    /**
     * Switches the trigger source between the hold key and the pattern key,
     * cancelling the previously active controller.
     */
    public static void setPatternFocused(boolean focused) {
        if (patternFocused == focused) return;
        // Cancel the currently active controller before switching trigger source
        getActiveController().cancel();
        patternFocused = focused;
        if (focused) ClientSession.get().pattern().refreshPatternList();
    }

    /**
     * Switches the active hold mode. Cancels the old controller and
     * shows an action-bar confirmation.
     */
    public static void setHoldMode(HoldMode mode) {
        // Cancels only when the active controller actually changes. Reselecting the current mode
        // keeps its state but still shows the overlay.
        if (patternFocused || holdMode != mode) getActiveController().cancel();
        patternFocused = false;
        holdMode = mode;
        // Show action-bar confirmation
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, mode.getDisplayName());
        }
    }

    /**
     * Short-tap of the hold key: activates the active controller immediately.
     */
    public static void onHoldShortPress() {
        setPatternFocused(false);
        getActiveController().onActivate();
    }

    /**
     * Short-tap of the pattern key: sets pattern focus and activates the active controller.
     */
    public static void onPatternShortPress() {
        setPatternFocused(true);
        getActiveController().onActivate();
    }

    /**
     * Toggles the NUDGE block hold. Called by {@link NudgeHoldModeController#onActivate()}.
     */
    public static void toggleHold() {
        // Acts as a toggle: activating while a hold exists releases it instead of starting a new
        // one.
        if (PositionOverride.isActive()) {
            release();
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Nothing happens unless the crosshair is on a block; a miss returns silently.
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;

        boolean holdingBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        if (!holdingBlock) return;

        PositionOverride.activate(hit);
        // Only the main hand is recorded, even when the BlockItem that allowed the hold is in the
        // offhand.
        heldItem = mc.player.getMainHandItem().copy();
    }

    public static void release() {
        PositionOverride.deactivate();
        heldItem = ItemStack.EMPTY;
    }

    public static boolean isHeld() {
        return PositionOverride.isActive();
    }

    public static void nudge(int right, int forward, int up) {
        if (!PositionOverride.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        CameraRelativeOffset off = CameraRelativeOffset.resolve(mc.player, right, forward, up);
        PositionOverride.nudge(off.dx(), off.dy(), off.dz());
    }

    /** Cancels the NUDGE hold if anything moved it out of sync. */
    public static void tick() {
        if (!PositionOverride.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) { release(); return; }
        // Opening any screen, including chat or inventory, drops the hold.
        if (mc.screen != null) { release(); return; }
        // Compares item and components but not count, so placing blocks from the stack keeps the
        // hold while switching items releases it.
        if (!ItemStack.isSameItemSameComponents(mc.player.getMainHandItem(), heldItem)) { release(); return; }
        if (!PlacementManager.shouldShowPreview()) release();
    }
}
