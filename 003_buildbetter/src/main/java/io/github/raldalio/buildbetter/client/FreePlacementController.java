package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Static hold state. isHeld follows PositionOverride, not heldItem, so the two must be set and
 * cleared together in toggleHold and release.
 */
public class FreePlacementController {

    /**
     * A copy of the main-hand stack taken when the hold starts. tick releases the hold once the
     * main hand no longer matches it in item and components. EMPTY while nothing is held.
     */
    private static ItemStack heldItem = ItemStack.EMPTY;

    /** The persistent hold mode. */
    private static HoldMode holdMode = HoldMode.NUDGE;

    /** When {@code true}, the Pattern Tool is focused regardless of {@link #holdMode}.
     *  The persistent hold mode behind it survives. */
    private static boolean patternFocused = false;

    /** Singleton NUDGE controller. */
    private static final NudgeHoldModeController NUDGE_CONTROLLER = new NudgeHoldModeController();

    /**
     * Returns the currently focused {@link HoldModeController}:
     * <ul>
     *   <li>{@link #patternFocused} → {@link io.github.raldalio.buildbetter.client.pattern.PatternController}
     *       (overrides {@link #holdMode} while set)</li>
     *   <li>{@link HoldMode#NUDGE} → the singleton {@link NudgeHoldModeController}</li>
     *   <li>{@link HoldMode#SHAPE_FILL} → the shape fill controller from {@link ClientSession}</li>
     *   <li>{@link HoldMode#STENCIL} → the shape stencil controller from {@link ClientSession}</li>
     *   <li>{@link HoldMode#PAINT} → {@link PaintController} from {@link ClientSession}</li>
     * </ul>
     */
    public static HoldModeController getActiveController() {
        if (patternFocused) return ClientSession.get().pattern();
        return switch (holdMode) {
            case NUDGE -> NUDGE_CONTROLLER;
            case STENCIL -> ClientSession.get().shapeStencil();
            case SHAPE_FILL -> ClientSession.get().shapeFill();
            case PAINT -> ClientSession.get().paint();
        };
    }

    /**
     * The persistent hold mode. Not the active one while {@link #isPatternFocused()} is true.
     */
    public static HoldMode getHoldMode() { return holdMode; }

    /** Whether the Pattern Tool is currently focused. */
    public static boolean isPatternFocused() { return patternFocused; }

    /**
     * Set the pattern-focused flag. When changing, the previously-active controller is
     * cancelled so a half-fired state can't leak across the boundary. On transition *into*
     * focus, also refresh the pattern list.
     */
    public static void setPatternFocused(boolean focused) {
        if (patternFocused == focused) return;
        // Cancel before flipping the flag. getActiveController resolves from patternFocused, so
        // cancelling afterwards would hit the new controller instead of the old one.
        getActiveController().cancel();
        patternFocused = focused;
        if (focused) {
            ClientSession.get().pattern().refreshPatternList();
        }
    }

    /**
     * Set the hold mode. If the active controller changes, the old one is cancelled so a
     * half-fired hold can't carry across modes. Selecting any hold mode also clears
     * {@link #patternFocused}.
     */
    public static void setHoldMode(HoldMode mode) {
        // Cancels only when the active controller actually changes, either by leaving pattern
        // focus or by switching mode. Reselecting the current mode still shows the overlay.
        if (patternFocused || holdMode != mode) {
            getActiveController().cancel();
        }
        patternFocused = false;
        holdMode = mode;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, mode.getDisplayName());
        }
    }

    /**
     * Short-press on the Hold keybind: drops out of pattern focus and activates the
     * controller of {@link #holdMode}.
     */
    public static void onHoldShortPress() {
        setPatternFocused(false);
        // onActivate runs on every short press, even when focus did not change.
        getActiveController().onActivate();
    }

    /** Short-press on the Pattern Tool keybind: enter pattern focus. */
    public static void onPatternShortPress() {
        setPatternFocused(true);
        getActiveController().onActivate();
    }

    /** Toggle hold on/off. */
    public static void toggleHold() {
        if (PositionOverride.isActive()) {
            release();
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK) return;

        // Only allow holding block items
        boolean hasBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        if (!hasBlock) return;

        // The cast holds because the hit type was checked to be BLOCK above.
        PositionOverride.activate((BlockHitResult) mc.hitResult);
        heldItem = mc.player.getMainHandItem().copy();
    }

    /** Release the held item. */
    public static void release() {
        PositionOverride.deactivate();
        heldItem = ItemStack.EMPTY;
    }

    /** Whether an item is currently held. */
    public static boolean isHeld() {
        return PositionOverride.isActive();
    }

    /** Apply a nudge in camera-relative coordinates. */
    public static void nudge(int right, int forward, int up) {
        if (!PositionOverride.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        CameraRelativeOffset delta =
                CameraRelativeOffset.resolve(mc.player, right, forward, up);
        PositionOverride.nudge(delta.dx(), delta.dy(), delta.dz());
    }

    /** Called each client tick. */
    public static void tick() {
        // The hold is released if the player or level is gone, any screen opens, the main-hand
        // item changes, or the preview is hidden.
        if (!PositionOverride.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            release();
            return;
        }

        if (mc.gui.screen() != null) {
            release();
            return;
        }

        if (!ItemStack.isSameItemSameComponents(mc.player.getMainHandItem(), heldItem)) {
            release();
            return;
        }

        if (!PlacementManager.shouldShowPreview()) {
            release();
        }
    }
}
