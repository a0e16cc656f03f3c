/*
 * Drives a shape fill through a two-corner selection whose phase, corners and suppress flags all
 * live in one TwoCornerSelectionState. The activation key, use clicks and attack clicks step that
 * phase forward: corner 1 is locked, then corner 2 is aimed and locked, and pressing again unlocks
 * corner 2. While the selection is active, nudges move corners relative to the camera and
 * scrolling changes ShapeSettings. The effective second corner feeds the size readout, the
 * oversize check and the fill packet; for perfect variants it is first snapped to equal extents.
 * Confirming a fill or a clear sends one VolumeFillNetworking packet, cancels the selection and
 * then raises a suppress flag.
 */
package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.BlockPlacementResolver;
import io.github.raldalio.buildbetter.client.BlockStateCycler;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.CameraRelativeOffset;
import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.client.HoldModeController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.RandomBlockController;
import io.github.raldalio.buildbetter.client.SelectionUtils;
import io.github.raldalio.buildbetter.client.TwoCornerSelectionState;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.network.VolumeFillNetworking;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Coordinates the two-corner volume fill flow: lock corner 1, lock corner 2,
 * preview the shape, confirm to place. Delegates corner validation and tick
 * cleanup to {@link TwoCornerSelectionState}.
 */
public class ShapeFillController implements HoldModeController {

    /**
     * Largest allowed size along any one axis, counting both corner blocks; for example, x=0 to
     * x=63 is 64 and passes, while x=0 to x=64 is 65 and fails isOversized.
     */
    public static final int MAX_AXIS_LENGTH = 64;
    /**
     * Limit on ShapeType.approximateVolume, not on the bounding box; the comparison is strictly
     * greater-than, so a result of exactly 32768 still passes.
     */
    public static final int MAX_VOLUME_SIZE = 32768;

    /**
     * Single owner of phase, corners, remembered crosshair target and suppress flags; every query
     * below reads through it.
     */
    private final TwoCornerSelectionState selection = new TwoCornerSelectionState();

    /** Sets the state directly for test scenarios. */
    public void setTestState(BlockPos c1, BlockPos c2) {
        selection.setTestState(c1, c2);
    }

    @Override
    public void onActivate() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player, a level or build permission the press is ignored and the phase stays
        // as it was.
        if (mc.player == null || mc.level == null) return;
        if (!BuildPermissions.canBuild(mc.player)) return;

        switch (selection.getPhase()) {
            // From IDLE corner 1 is taken straight from the target and the phase stops at
            // FIRST_LOCKED, so one more press is needed before corner 2 follows the crosshair.
            case IDLE -> {
                BlockPos targetPos = SelectionUtils.resolveTargetPos(mc);
                if (targetPos == null) return;
                selection.setCorner1(targetPos);
                selection.setPhase(TwoCornerSelectionState.Phase.FIRST_LOCKED);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.volume.first_point_set",
                                KeyBindings.HOLD_PLACEMENT.getTranslatedKeyMessage()));
            }
            case AWAITING_FIRST -> {
                BlockPos targetPos = SelectionUtils.resolveTargetPos(mc);
                // When the crosshair resolves nothing, the selection's remembered last target is
                // used; it is cleared afterwards so it cannot be reused as corner 2.
                if (targetPos == null) targetPos = selection.getLastCrosshairTarget();
                if (targetPos == null) return;
                selection.setCorner1(targetPos);
                selection.setLastCrosshairTarget(null);
                // Unlike the IDLE path, this skips FIRST_LOCKED and goes directly to aiming the
                // second corner.
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.volume.awaiting_second",
                                mc.options.keyUse.getTranslatedKeyMessage()));
            }
            case FIRST_LOCKED -> {
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.volume.awaiting_second",
                                mc.options.keyUse.getTranslatedKeyMessage()));
            }
            case AWAITING_SECOND -> {
                // The second corner uses resolveLookingAtPos rather than resolveTargetPos, with
                // the remembered target as fallback.
                BlockPos targetPos = SelectionUtils.resolveLookingAtPos(mc);
                if (targetPos == null) targetPos = selection.getLastCrosshairTarget();
                // If nothing resolves, corner 2 becomes corner 1, so this case never returns early
                // and yields a single-block selection.
                BlockPos c2 = targetPos != null ? targetPos : selection.getCorner1();
                selection.setCorner2(c2);
                selection.setLastCrosshairTarget(null);
                selection.setPhase(TwoCornerSelectionState.Phase.SECOND_LOCKED);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.volume.locked",
                                mc.options.keyUse.getTranslatedKeyMessage()));
            }
            case SECOND_LOCKED -> {
                // Unlocking clears corner 2, so getEffectiveCorner2 falls back to the crosshair
                // again while corner 1 stays put.
                selection.setCorner2(null);
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.volume.unlocked"));
            }
        }
    }

    /** Immediately enter the AWAITING_FIRST phase without requiring a key press. Called from config-driven right-click. */
    public void startAwaitingFirst() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!BuildPermissions.canBuild(mc.player)) return;
        // Sets the phase without looking at the current one; onUseItem calls this only while the
        // selection is inactive.
        selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_FIRST);
    }

    public void confirmFill() {
        if (!selection.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        ItemStack mainHand = mc.player.getMainHandItem();
        // Only the main hand counts here, although onScroll also accepts a block in the off hand.
        if (!(mainHand.getItem() instanceof BlockItem blockItem)) {
            ClientMessages.sendOverlay(mc.player,
                    Component.translatable("buildbetter.hud.hold_block_to_fill"));
            return;
        }
        BlockPos c1 = selection.getCorner1();
        // The same effective, possibly snapped corner is used for the oversize check and the
        // packet, so the preview size and the sent size agree.
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return;
        // An oversized selection is refused but not cancelled, so the user can still shrink it by
        // nudging.
        if (isOversized(mc)) {
            ClientMessages.sendOverlay(mc.player,
                    Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }

        // Resolve the placement state anchored at the first locked corner.
        BlockState blockState = BlockPlacementResolver.resolvePlacementState(
                mc, blockItem, mainHand, c1);

        // Apply per-property override if the user selected a non-default value
        blockState = BlockStateCycler.applyOverrides(blockState);

        // The block state travels as its numeric id; with random blocks enabled the weighted list
        // is sent alongside it as an extra argument.
        int blockStateId = Block.getId(blockState);
        if (RandomBlockController.isEnabled()) {
            List<int[]> weightedBlocks = RandomBlockController.resolveWeightedBlockStates(mc.player);
            VolumeFillNetworking.sendFillPacket(c1, c2, blockStateId, ShapeSettings.getFillModeIndex(),
                    ShapeSettings.getShapeType(), ShapeSettings.getShapeAxis(),
                    ShapeSettings.getVariantIndex(), weightedBlocks);
        } else {
            VolumeFillNetworking.sendFillPacket(c1, c2, blockStateId, ShapeSettings.getFillModeIndex(),
                    ShapeSettings.getShapeType(), ShapeSettings.getShapeAxis(),
                    ShapeSettings.getVariantIndex());
        }
        // The selection is reset first, then use suppression is raised, so the click that
        // confirmed the fill is reported by shouldSuppressUse.
        cancel();
        selection.setSuppressUse();
    }

    /**
     * Clearing needs no held block: the packet carries state id 0 and fill-mode index 1 in place
     * of the ShapeSettings mode, keeping shape type, axis and variant.
     */
    public void confirmClear() {
        if (!selection.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return;
        if (isOversized(mc)) {
            // mc.player is not checked earlier in this method, so the message is guarded here.
            if (mc.player != null) {
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.hud.volume_too_large"));
            }
            return;
        }
        VolumeFillNetworking.sendFillPacket(c1, c2, 0, 1, ShapeSettings.getShapeType(), ShapeSettings.getShapeAxis(), ShapeSettings.getVariantIndex());
        cancel();
        // Mirrors confirmFill, but with attack suppression because the clear is triggered by
        // attack.
        selection.setSuppressAttack();
    }

    @Override
    public void nudge(int right, int forward, int up) {
        if (!canNudge()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // While awaiting a corner, the corner under the crosshair is locked first so the nudge has
        // a fixed corner to move; if nothing could be locked the nudge is dropped.
        if (!autoLockIfAwaiting(mc)) return;
        // Turns right/forward/up into world dx/dy/dz based on the player's facing.
        CameraRelativeOffset offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);
        // Only FIRST_LOCKED moves corner 1; every other state, including SECOND_LOCKED, moves
        // corner 2.
        if (selection.isFirstLocked()) {
            selection.nudgeCorner1(offset.dx(), offset.dy(), offset.dz());
        } else {
            selection.nudgeCorner2(offset.dx(), offset.dy(), offset.dz());
        }
    }

    @Override
    public void nudgeAll(int right, int forward, int up) {
        if (!canNudge()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!autoLockIfAwaiting(mc)) return;
        CameraRelativeOffset offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);
        // Shifts both corners by the same offset, so the selection keeps its size.
        selection.nudgeBoth(offset.dx(), offset.dy(), offset.dz());
    }

    private boolean autoLockIfAwaiting(Minecraft mc) {
        // The phase is captured before the auto-lock so the same overlay a manual lock would show
        // can be sent only when a lock actually happened in this call.
        TwoCornerSelectionState.Phase before = selection.getPhase();
        boolean result = selection.autoLockIfAwaiting(mc, SelectionUtils::resolveTargetPos, SelectionUtils::resolveLookingAtPos);
        if (result && before == TwoCornerSelectionState.Phase.AWAITING_FIRST && selection.isFirstLocked()) {
            ClientMessages.sendOverlay(mc.player,
                    Component.translatable("buildbetter.volume.first_point_set",
                            KeyBindings.HOLD_PLACEMENT.getTranslatedKeyMessage()));
        }
        if (result && before == TwoCornerSelectionState.Phase.AWAITING_SECOND && selection.isSecondLocked()) {
            ClientMessages.sendOverlay(mc.player,
                    Component.translatable("buildbetter.volume.locked",
                            mc.options.keyUse.getTranslatedKeyMessage()));
        }
        return result;
    }

    @Override
    public void cancel() {
        selection.cancel();
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Suppress flags are ticked before corner validation; no extra position resolver is passed
        // to the validation.
        selection.tickSuppressFlags(mc);
        selection.tickValidation(mc, null);
    }

    @Override
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        // While inactive, only Ctrl or Alt scrolling with a block item in either hand is consumed:
        // Alt goes to cycleProperty and Ctrl alone goes to BlockStateCycler.onScroll. Plain scroll
        // returns false so it stays unhandled here.
        if (!isActive()) {
            // Ctrl/Alt+Scroll with block held adjusts placement state before active mode
            if (ctrl || alt) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player == null) return false;
                boolean hasBlockItem = mc.player.getMainHandItem().getItem() instanceof BlockItem
                        || mc.player.getOffhandItem().getItem() instanceof BlockItem;
                if (!hasBlockItem) return false;
                if (alt) {
                    BlockStateCycler.cycleProperty(direction);
                } else {
                    BlockStateCycler.onScroll(direction);
                }
                return true;
            }
            return false;
        }
        // While active every scroll is consumed: Ctrl+Alt changes the axis, Ctrl the fill mode,
        // Alt the variant and plain scroll the shape type.
        if (ctrl && alt) {
            ShapeSettings.cycleShapeAxis(direction);
        } else if (ctrl) {
            ShapeSettings.cycleFillMode(direction);
        } else if (alt) {
            ShapeSettings.cycleShapeVariant(direction);
        } else {
            ShapeSettings.cycleShapeType(direction);
        }
        return true;
    }

    @Override
    public boolean onUseItem() {
        if (!isActive()) {
            // Right-click starts a selection only when the config allows it.
            if (!BuildBetterConfig.isRightClickStartsShapes()) return false;
            startAwaitingFirst();
            // isActive is checked again because startAwaitingFirst returns silently without a
            // player, a level or permission.
            if (!isActive()) return false;
            setSuppressUseUntilRelease();
            return true;
        }
        // Use fills only once corner 2 is locked; before that it steps the phase like the
        // activation key and holds back the vanilla use.
        if (isSecondLocked()) {
            confirmFill();
        } else {
            onActivate();
            setSuppressUseUntilRelease();
        }
        return true;
    }

    @Override
    public boolean onAttack() {
        // Attack never starts a selection; once active it clears on a locked second corner and
        // otherwise steps the phase, without setting any suppress flag.
        if (!isActive()) return false;
        if (isSecondLocked()) {
            confirmClear();
        } else {
            onActivate();
        }
        return true;
    }

    @Override
    public boolean shouldSuppressAttack() {
        return selection.shouldSuppressAttack();
    }

    @Override
    public boolean shouldSuppressUse() {
        return selection.shouldSuppressUse();
    }

    public void setSuppressUseUntilRelease() {
        selection.setSuppressUse();
    }

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public boolean canNudge() {
        return selection.isActive();
    }

    @Override
    public boolean suppressesBlockPreview() {
        return isActive();
    }

    public boolean isFirstLocked() {
        return selection.isFirstLocked();
    }

    public boolean isSecondLocked() {
        return selection.isSecondLocked();
    }

    public boolean isAwaitingFirst() {
        return selection.isAwaitingFirst();
    }

    public BlockPos getCorner1() {
        return selection.getCorner1();
    }

    /**
     * Effective position of the first corner (locked or crosshair).
     */
    public BlockPos getEffectiveCorner1(Minecraft mc) {
        return selection.getEffectiveCorner1(mc, SelectionUtils::resolveTargetPos);
    }

    /**
     * Effective position of the second corner (locked or crosshair).
     * For perfect shape variants, snaps the result to equal extents
     * anchored at the first corner.
     */
    public BlockPos getEffectiveCorner2(Minecraft mc) {
        BlockPos result = selection.getEffectiveCorner2(mc,
                SelectionUtils::resolveTargetPos, SelectionUtils::resolveLookingAtPos);
        BlockPos c1 = selection.getCorner1();
        // Snapping needs a locked corner 1; before that the unsnapped crosshair position is
        // returned.
        if (result != null && c1 != null
                && ShapeSettings.getShapeType().isPerfectVariant(ShapeSettings.getVariantIndex())) {
            result = snapToPerfect(c1, result);
        }
        return result;
    }

    /**
     * Sizes count both end blocks and each sign keeps the snapped corner on the user's side of c1.
     * For example, c1 (0,0,0) and c2 (3,-1,5) give sizes 4, 2, 6 and signs +, -, +; the largest
     * size is 6, so the result is (5,-5,5).
     */
    private static BlockPos snapToPerfect(BlockPos c1, BlockPos c2) {
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;

        int dirX = c2.getX() >= c1.getX() ? 1 : -1;
        int dirY = c2.getY() >= c1.getY() ? 1 : -1;
        int dirZ = c2.getZ() >= c1.getZ() ? 1 : -1;

        // Preserve cylinder axis extent from user; only resize the perpendicular cross-section.
        if (ShapeSettings.getShapeType() == ShapeType.CYLINDERISH || ShapeSettings.getShapeType() == ShapeType.CONE) {
            return switch (ShapeSettings.getShapeAxis()) {
                case X -> {
                    int crossMax = Math.max(sizeY, sizeZ);
                    yield new BlockPos(c2.getX(), c1.getY() + dirY * (crossMax - 1), c1.getZ() + dirZ * (crossMax - 1));
                }
                case Z -> {
                    int crossMax = Math.max(sizeX, sizeY);
                    yield new BlockPos(c1.getX() + dirX * (crossMax - 1), c1.getY() + dirY * (crossMax - 1), c2.getZ());
                }
                // Covers the Y axis and any other axis value.
                default -> {
                    int crossMax = Math.max(sizeX, sizeZ);
                    yield new BlockPos(c1.getX() + dirX * (crossMax - 1), c2.getY(), c1.getZ() + dirZ * (crossMax - 1));
                }
            };
        }

        int maxSize = Math.max(sizeX, Math.max(sizeY, sizeZ));
        return new BlockPos(
                c1.getX() + dirX * (maxSize - 1),
                c1.getY() + dirY * (maxSize - 1),
                c1.getZ() + dirZ * (maxSize - 1)
        );
    }

    /**
     * Returns a size readout string ("WxHxD = N" or "WxHxD ~N") for the current
     * selection, or null if the selection is not active or a corner is missing.
     * "=" means the count is exact; "~" means an approximation.
     */
    public String getDimensionsString(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        if (!isActive() || c1 == null) return null;
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c2 == null) return null;
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        // A non-negative count from the last rendered preview is shown as exact; a negative value
        // switches to the shape's formula.
        int exactCount = ShapeRenderUtils.lastBlockCount;
        if (exactCount >= 0) {
            return sizeX + "x" + sizeY + "x" + sizeZ + " = " + exactCount;
        }
        long volume = ShapeSettings.getShapeType().approximateVolume(sizeX, sizeY, sizeZ, ShapeSettings.getShapeAxis());
        // The formula result gets "=" only for shapes whose volume is exact; for example, 3x4x5 on
        // an approximate shape reads "3x4x5 ~" followed by the estimate.
        String sep = ShapeSettings.getShapeType().isExactVolume() ? " = " : " ~";
        return sizeX + "x" + sizeY + "x" + sizeZ + sep + volume;
    }

    /**
     * Returns true if the selection exceeds the maximum axis length or approximate placement volume.
     */
    public boolean isOversized(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        // Without an active selection or both corners this reports false; the confirm methods
        // already return early on a missing corner.
        if (!isActive() || c1 == null) return false;
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c2 == null) return false;
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        // Any single axis over the limit is rejected before the volume estimate is computed.
        if (sizeX > MAX_AXIS_LENGTH || sizeY > MAX_AXIS_LENGTH || sizeZ > MAX_AXIS_LENGTH) return true;
        return ShapeSettings.getShapeType().approximateVolume(sizeX, sizeY, sizeZ, ShapeSettings.getShapeAxis()) > MAX_VOLUME_SIZE;
    }

    @Override
    public int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y) {
        // The renderer gets this controller to query phase and dimensions and returns the next
        // free y.
        return ShapeFillHudRenderer.render(graphics, mc, screenWidth, y, this);
    }

    @Override
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        ShapeFillRenderer.render(poseStack, sink, cameraPos);
    }
}
