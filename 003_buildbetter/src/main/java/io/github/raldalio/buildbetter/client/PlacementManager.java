package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.preview.PaintingPreviewRenderer;
import io.github.raldalio.buildbetter.mixin.MinecraftAccessor;
import io.github.raldalio.buildbetter.network.PaintingPlaceNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Manages per-mode block placement interception and state machines.
 *
 * The current mode is stored in the config file.
 */
public class PlacementManager {

    /**
     * Read from the config once when the class loads. setMode writes every change back.
     */
    private static PlacementMode mode = BuildBetterConfig.getPlacementMode();

    private enum State {
        IDLE,              // No action in progress
        HOLDING,           // HOLD_TO_PREVIEW: key is held down
        AWAITING_CONFIRM,  // CLICK_AND_RELEASE: waiting for second click
    }

    private static State state = State.IDLE;
    private static boolean wasUseKeyDown = false;
    private static boolean awaitingKeyRelease = false;
    private static boolean suppressUntilRelease = false;
    private static ItemStack lastHeldItem = ItemStack.EMPTY;
    /**
     * Cleared by resetState, so a stale hit result never outlives the state it was captured in.
     */
    private static BlockHitResult lastPreviewHitResult = null;

    // --- Accessors ---

    public static PlacementMode getMode() {
        return mode;
    }

    public static void setMode(PlacementMode newMode) {
        mode = newMode;
        BuildBetterConfig.setPlacementMode(newMode);
        resetState();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, newMode.getDisplayName());
        }
    }

    public static void cycleMode() {
        PlacementMode[] modes = PlacementMode.values();
        // Follows the enum declaration order and wraps, so the mode after CLICK_AND_RELEASE is
        // VANILLA.
        setMode(modes[(mode.ordinal() + 1) % modes.length]);
    }

    /**
     * Stores the hit result the preview was rendered with so triggerPlacement uses
     * the same face that the ghost was projected on.
     */
    public static void capturePreviewHitResult(BlockHitResult hitResult) {
        lastPreviewHitResult = hitResult;
    }

    /**
     * Resolves the block position where a placement would go for the given hit result.
     * When a PositionOverride is active, returns the virtual position instead of the
     * actual hit result, allowing callers to check build restrictions against the
     * effective placement position.
     *
     * Returns null for misses and non-block hits.
     */
    public static BlockPos resolvePlacePos(HitResult hitResult) {
        if (PositionOverride.isActive() && PositionOverride.getGridPos() != null) {
            return PositionOverride.getGridPos();
        }
        if (hitResult instanceof BlockHitResult bhr && bhr.getType() == HitResult.Type.BLOCK) {
            // The target is the neighbour on the clicked face, not the block that was hit.
            return bhr.getBlockPos().relative(bhr.getDirection());
        }
        return null;
    }

    /**
     * Checks whether a placement at the given position is allowed by the build plane.
     * Returns true if the build plane is inactive OR the position is on the plane.
     */
    public static boolean isOnBuildPlane(BlockPos placePos) {
        return !BuildPlane.isActive() || BuildPlane.isOnPlane(placePos);
    }

    /**
     * Called every client tick to detect state changes.
     */
    public static void onTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            resetState();
            return;
        }

        // An open screen drops any pending hold or confirm, so nothing places when the screen
        // closes.
        if (mc.gui.screen() != null) {
            resetState();
            return;
        }

        // Reset on held item change.
        ItemStack currentItem = mc.player.getMainHandItem();
        // This returns before the key-edge checks, so a key release in the same tick as an item
        // switch is not acted on.
        if (!ItemStack.isSameItemSameComponents(currentItem, lastHeldItem)) {
            resetState();
            lastHeldItem = currentItem.copy();
            return;
        }

        boolean useKeyDown = mc.options.keyUse.isDown();

        // HOLD_TO_PREVIEW: place when the key is released.
        // With PositionOverride active, only return to IDLE instead of placing.
        if (mode == PlacementMode.HOLD_TO_PREVIEW && state == State.HOLDING) {
            // Detects the falling edge of the use key. It relies on wasUseKeyDown being updated at
            // the end of each completed tick.
            if (!useKeyDown && wasUseKeyDown) {
                // With an override, releasing the key only ends HOLDING. The override placement
                // happens on a click instead, in positionOverrideIntercepts.
                if (PositionOverride.isActive()) {
                    state = State.IDLE;
                } else {
                    triggerPlacement(mc);
                    resetState();
                }
            }
        }

        // CLICK_AND_RELEASE: clear the pending release flag once the use key is up.
        if (mode == PlacementMode.CLICK_AND_RELEASE && state == State.AWAITING_CONFIRM) {
            if (awaitingKeyRelease && !useKeyDown) {
                awaitingKeyRelease = false;
            }
        }

        // Release suppression after use key is physically released.
        if (suppressUntilRelease && !useKeyDown) {
            suppressUntilRelease = false;
        }

        // Must stay last so the next tick compares against this tick's key state.
        wasUseKeyDown = useKeyDown;
    }

    /**
     * Called when right-click is detected. Returns true to cancel placement.
     * Priority: active controller → suppressUntilRelease → painting → build restrictions →
     * position override → mode-specific / random block gate.
     */
    public static boolean shouldCancelPlacement() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return false;
        }
        // The order matters: the first check that returns true cancels the click, and later checks
        // never run.
        if (activeControllerSuppresses()) {
            return true;
        }
        if (suppressUntilRelease) {
            return true;
        }
        if (handlePaintingPlacement(mc)) {
            return true;
        }
        if (buildRestrictionsBlock(mc)) {
            return true;
        }
        if (positionOverrideIntercepts(mc)) {
            return true;
        }
        return placementModeIntercepts(mc);
    }

    private static boolean activeControllerSuppresses() {
        HoldModeController ctrl = FreePlacementController.getActiveController();
        // onUseItem runs only when shouldSuppressUse returns false.
        return ctrl.shouldSuppressUse() || ctrl.onUseItem();
    }

    private static boolean handlePaintingPlacement(Minecraft mc) {
        if (shouldShowPreview() && isHoldingPainting(mc)) {
            var variant = PaintingPreviewRenderer.getPreviewVariantHolder();
            var dir = PaintingPreviewRenderer.getPreviewDirection();
            var pos = PaintingPreviewRenderer.getPreviewClickedPos();
            if (variant != null && dir != null && pos != null) {
                var variantId = variant.unwrapKey().map(k -> k.identifier()).orElse(null);
                // If no packet is sent, the click goes on through the remaining checks instead of
                // being cancelled here.
                if (variantId != null && PaintingPlaceNetworking.trySendPlacePacket(pos, dir, variantId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Blocks placement outside the allowed area when restrictions are active.
     * Only runs when holding a block item.
     *
     * Yields to vanilla when the player is pointing at a block with a menu
     * provider (chest, furnace, etc.) and not shift-sneaking, so right-click
     * opens the container instead of being eaten.
     */
    private static boolean buildRestrictionsBlock(Minecraft mc) {
        if (BuildRestrictions.anyActive() && isHoldingBlockItem(mc)) {
            if (vanillaInteractionTakesPriority(mc)) return false;

            BlockPos placePos = resolvePlacePos(mc.hitResult);
            // A miss gives a null position and never blocks.
            return placePos != null && !BuildRestrictions.allowsEdit(placePos);
        }
        return false;
    }

    /**
     * Returns true if the player is pointing at a block that has its own
     * interaction (menu provider) and not shift-sneaking.
     */
    private static boolean vanillaInteractionTakesPriority(Minecraft mc) {
        // Sneaking places against the block as vanilla does, so restrictions still apply.
        if (mc.player.isShiftKeyDown()) {
            return false;
        }

        if (!(mc.hitResult instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK)) {
            return false;
        }

        BlockPos targetPos = blockHit.getBlockPos();
        BlockState targetState = mc.level.getBlockState(targetPos);
        return targetState.getMenuProvider(mc.level, targetPos) != null
            || mc.level.getBlockEntity(targetPos) instanceof MenuProvider;
    }

    /**
     * While PositionOverride is active, cancels right-clicks that would reach the world.
     * While HOLDING or waiting for the key release, the click is only cancelled.
     * Otherwise, when holding a block item, the block is placed at the override
     * position and further use is suppressed until the key is released.
     */
    private static boolean positionOverrideIntercepts(Minecraft mc) {
        if (!PositionOverride.isActive()) return false;

        if (state == State.HOLDING) return true;

        if (state == State.AWAITING_CONFIRM && awaitingKeyRelease) return true;

        if (!isHoldingBlockItem(mc)) return false;

        // Places at the override position. Suppressing until the key is released stops a held key
        // from placing again on every repeat.
        triggerPlacement(mc);
        FreePlacementController.release();
        state = State.IDLE;
        awaitingKeyRelease = false;
        suppressUntilRelease = true;
        return true;
    }

    private static boolean placementModeIntercepts(Minecraft mc) {
        // Modes that do not intercept placement still go through the random-block gate.
        if (!mode.interceptsPlacement()) return !shouldAllowRandomPlacement(mc);
        if (!isHoldingBlockItem(mc)) return false;

        if (mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK) return false;

        BlockHitResult blockHit = (BlockHitResult) mc.hitResult;
        BlockPos targetPos = blockHit.getBlockPos();
        BlockState targetState = mc.level.getBlockState(targetPos);

        // Let vanilla handle block menus (chests, hoppers, etc.).
        if (!mc.player.isShiftKeyDown()) {
            boolean hasMenu = targetState.getMenuProvider(mc.level, targetPos) != null;
            boolean hasScreen = mc.level.getBlockEntity(targetPos) instanceof MenuProvider;
            // Opening the container wins over the preview state machine, so the state is left
            // unchanged.
            if (hasMenu || hasScreen) return false;
        }

        // If the main hand item would block the off-hand placement, let vanilla handle it.
        if (getBlockItemHand(mc) == InteractionHand.OFF_HAND
            && InteractionHelper.mainHandWouldBlockOffhand(mc.player.getMainHandItem(), mc.level, mc.hitResult)) {
            return false;
        }

        switch (mode) {
            case HOLD_TO_PREVIEW -> {
                state = State.HOLDING;
                return true;
            }
            case CLICK_AND_RELEASE -> {
                // Click 1 only arms the confirm. awaitingKeyRelease makes the user release the key
                // before click 2 counts.
                if (state == State.IDLE) {
                    // Click 1: cancel and wait for the confirming click.
                    state = State.AWAITING_CONFIRM;
                    awaitingKeyRelease = true;
                    return true;
                } else if (state == State.AWAITING_CONFIRM) {
                    // Click 2: wait for use-key release, then allow the real placement.
                    if (awaitingKeyRelease) return true;
                    // Returns to IDLE before the random gate, so a gate cancel still needs a fresh
                    // two-click cycle.
                    state = State.IDLE;
                    return !shouldAllowRandomPlacement(mc);
                }
            }
            default -> {
                return !shouldAllowRandomPlacement(mc);
            }
        }
        // Reached only in CLICK_AND_RELEASE when the state is neither IDLE nor AWAITING_CONFIRM.
        return false;
    }

    /**
     * Returns true when the preview ghost block should be shown for the current mode.
     */
    public static boolean shouldShowPreview() {
        return switch (mode) {
            case PREVIEW -> true;
            case HOLD_TO_PREVIEW -> state == State.HOLDING || PositionOverride.isActive();
            case CLICK_AND_RELEASE -> state == State.AWAITING_CONFIRM || PositionOverride.isActive();
            case VANILLA -> PositionOverride.isActive();
        };
    }

    /**
     * Places the held block using the preview's hit result (redirected by
     * PositionOverride when active). Creative players out of reach of the
     * override position place via a setblock command. After a placement the
     * next random block is picked and applied.
     */
    private static void triggerPlacement(Minecraft mc) {
        if (mc.gameMode == null || mc.player == null) return;

        // The random gate may use up this placement to pick the first block, and then nothing is
        // placed.
        if (!shouldAllowRandomPlacement(mc)) return;

        // Uses the preview's hit result so the block lands on the same face the ghost was drawn
        // on.
        HitResult base = lastPreviewHitResult != null ? lastPreviewHitResult : mc.hitResult;
        HitResult result = PositionOverride.getEffectiveHitResult(base);

        if (result == null || !(result instanceof BlockHitResult blockHit) || result.getType() != HitResult.Type.BLOCK) {
            return;
        }

        InteractionHand hand = getBlockItemHand(mc);
        if (hand == null) return;

        BlockPos placePos = resolvePlacePos(result);
        if (placePos != null && !BuildRestrictions.allowsEdit(placePos)) {
            return;
        }

        // Only creative players out of reach use the command path. Everyone else goes through the
        // normal useItemOn.
        if (PositionOverride.isActive() && mc.player.isCreative() && !PositionOverride.isWithinPlayerReach(mc.player)) {
            placeViaCommand(mc, blockHit, hand);
            RandomBlockController.pickAndApplyNext();
            return;
        }

        InteractionResult useResult = mc.gameMode.useItemOn(mc.player, hand, blockHit);

        if (useResult instanceof InteractionResult.Success success) {
            // A PREDICTED swing is not animated by the interaction itself, so the hand is swung
            // here.
            if (success.swingSource() == InteractionResult.SwingSource.PREDICTED) {
                mc.player.swing(hand, mc.player.getItemInHand(hand).getOrDefault(DataComponents.INTERACT_ANIMATION, SwingAnimation.DEFAULT), false);
            }
            RandomBlockController.pickAndApplyNext();
        }
    }

    /**
     * Places the held block at the override position with a setblock command.
     */
    private static void placeViaCommand(Minecraft mc, BlockHitResult blockHit, InteractionHand hand) {
        ItemStack stack = mc.player.getItemInHand(hand);
        if (!(stack.getItem() instanceof BlockItem blockItem)) return;

        BlockPlaceContext ctx = new BlockPlaceContext(mc.player, hand, stack, blockHit);
        BlockState state = blockItem.getBlock().getStateForPlacement(ctx);
        // Falls back to the default state when the block refuses placement in this context.
        if (state == null) {
            state = blockItem.getBlock().defaultBlockState();
        }

        state = BlockStateCycler.applyOverrides(state);

        BlockPos pos = PositionOverride.getGridPos();
        if (pos == null) return;

        // Produces e.g. "minecraft:oak_stairs[facing=north,half=bottom]", with properties in the
        // order getProperties returns.
        String blockStr = serializeBlockState(state);
        mc.player.connection.sendCommand(
            "setblock " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + blockStr
        );

        mc.player.swing(hand, stack.getOrDefault(DataComponents.INTERACT_ANIMATION, SwingAnimation.DEFAULT), false);
    }

    private static String serializeBlockState(BlockState state) {
        var id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();

        var properties = state.getProperties();
        if (properties.isEmpty()) {
            return id;
        }

        StringBuilder sb = new StringBuilder(id);
        sb.append('[');
        boolean first = true;
        for (var prop : properties) {
            if (!first) {
                sb.append(',');
            }
            sb.append(serializeProperty(state, prop));
            first = false;
        }
        sb.append(']');
        return sb.toString();
    }

    private static <T extends Comparable<T>> String serializeProperty(BlockState state, Property<T> property) {
        T value = state.getValue(property);
        // property.getName(value) gives the serialized value name used in block-state syntax,
        // rather than toString.
        return property.getName() + "=" + property.getName(value);
    }

    /**
     * Gate for random-block placement. When the selected slot is in the pool and
     * the next block is empty, picks and applies the next one, sets a short right
     * click delay and cancels. Returns true to allow vanilla, false to cancel.
     */
    private static boolean shouldAllowRandomPlacement(Minecraft mc) {
        if (!RandomBlockController.isEnabled() || mc.player == null) return true;

        int currentSlot = mc.player.getInventory().getSelectedSlot();
        if (!RandomBlockController.isSlotInPool(currentSlot)) return true;

        if (RandomBlockController.isNextEmpty()) {
            RandomBlockController.pickAndApplyNext();
            ((MinecraftAccessor) mc).setRightClickDelay(4);
            return false;
        }

        return true;
    }

    /**
     * Called after vanilla handles a placement.
     */
    public static void afterVanillaPlacement() {
        if (!RandomBlockController.isEnabled()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Only cycle when the selected slot is part of the random pool.
        int currentSlot = mc.player.getInventory().getSelectedSlot();
        if (!RandomBlockController.isSlotInPool(currentSlot)) return;

        RandomBlockController.pickAndApplyNext();
    }

    private static boolean isHoldingPainting(Minecraft mc) {
        return mc.player.getMainHandItem().is(Items.PAINTING)
            || mc.player.getOffhandItem().is(Items.PAINTING);
    }

    private static boolean isHoldingBlockItem(Minecraft mc) {
        return getBlockItemHand(mc) != null;
    }

    /**
     * Returns the hand containing a block item, preferring the main hand when
     * both hands hold one.
     */
    private static InteractionHand getBlockItemHand(Minecraft mc) {
        if (mc.player == null) return null;
        // The main hand wins when both hands hold block items.
        if (mc.player.getMainHandItem().getItem() instanceof BlockItem) return InteractionHand.MAIN_HAND;
        if (mc.player.getOffhandItem().getItem() instanceof BlockItem) return InteractionHand.OFF_HAND;
        return null;
    }

    /**
     * Leaves lastHeldItem and wasUseKeyDown untouched, so item-change and key-edge detection carry
     * across resets.
     */
    private static void resetState() {
        state = State.IDLE;
        awaitingKeyRelease = false;
        suppressUntilRelease = false;
        lastPreviewHitResult = null;
        FreePlacementController.release();
    }
}
