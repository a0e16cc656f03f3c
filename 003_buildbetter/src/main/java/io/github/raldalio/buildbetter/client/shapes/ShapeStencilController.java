package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.CameraRelativeOffset;
import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.client.HoldModeController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.SelectionUtils;
import io.github.raldalio.buildbetter.client.Stencil;
import io.github.raldalio.buildbetter.client.TwoCornerSelectionState;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.ui.HudUtils;
import io.github.raldalio.buildbetter.network.ShapeType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Shape-area selection controller for HOLD mode with two-corner selection.
 *
 * <p>The corner phase transitions are stored in {@link TwoCornerSelectionState}.
 * This class handles scroll behaviour, input dispatch, effective corner resolution,
 * perfect-cube snapping, HUD rendering and world-render delegation.</p>
 *
 * <ul>
 *   <li>{@link #startAwaitingFirst()} – begins the two-stage corner selection.</li>
 *   <li>{@link #confirmStencil()} – activates the local stencil from the current selection.</li>
 * </ul>
 */
public class ShapeStencilController implements HoldModeController {

    private final TwoCornerSelectionState selection = new TwoCornerSelectionState();

    public void setTestState(BlockPos c1, BlockPos c2) {
        selection.setTestState(c1, c2);
    }

    /**
     * Advances the two-point corner selection state machine by one step.
     *
     * <pre>
     *   IDLE ──▶ FIRST_LOCKED ──▶ AWAITING_SECOND ──▶ SECOND_LOCKED
     *   AWAITING_FIRST ──▶ AWAITING_SECOND
     *   SECOND_LOCKED ──▶ AWAITING_SECOND (corner 2 unlocked)
     * </pre>
     */
    @Override
    public void onActivate() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        // Toggle off when idle and a stencil is already active.
        if (selection.getPhase() == TwoCornerSelectionState.Phase.IDLE && Stencil.isActive()) {
            // Deactivating consumes this press, so no new selection starts until the next press.
            Stencil.deactivate();
            return;
        }

        switch (selection.getPhase()) {
            case IDLE -> {
                // Lock the current crosshair as the first corner.
                BlockPos targetPos = SelectionUtils.resolveTargetPos(mc);
                // With no target the phase stays IDLE and no message is sent.
                if (targetPos == null) {
                    return;
                }
                selection.setCorner1(targetPos);
                selection.setPhase(TwoCornerSelectionState.Phase.FIRST_LOCKED);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.stencil.first_point_set", KeyBindings.HOLD_PLACEMENT.getTranslatedKeyMessage()));
            }

            case AWAITING_FIRST -> {
                // First corner: lock current crosshair position (fall back to saved target).
                BlockPos targetPos = SelectionUtils.resolveTargetPos(mc);
                if (targetPos == null) {
                    targetPos = selection.getLastCrosshairTarget();
                }
                // With neither target, the phase stays AWAITING_FIRST.
                if (targetPos == null) {
                    return;
                }
                selection.setCorner1(targetPos);
                // The saved target is cleared once it has been used. Otherwise the AWAITING_SECOND
                // step could fall back to it and put corner 2 on corner 1's position.
                selection.setLastCrosshairTarget(null);
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.stencil.awaiting_second", mc.options.keyUse.getTranslatedKeyMessage()));
            }

            case FIRST_LOCKED -> {
                // Transition to AWAITING_SECOND so corner 2 follows the crosshair.
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.stencil.awaiting_second", mc.options.keyUse.getTranslatedKeyMessage()));
            }

            case AWAITING_SECOND -> {
                // Lock the second corner, preferring the block the player is looking at.
                BlockPos targetPos = SelectionUtils.resolveLookingAtPos(mc);
                if (targetPos == null) {
                    targetPos = selection.getLastCrosshairTarget();
                }
                // Fall back to corner1 only when no second-corner target is available.
                BlockPos c2 = targetPos != null ? targetPos : selection.getCorner1();
                // When corner1 is the fallback, the selection is a single 1x1x1 block, so this
                // step always advances to SECOND_LOCKED.
                selection.setCorner2(c2);
                selection.setLastCrosshairTarget(null);
                selection.setPhase(TwoCornerSelectionState.Phase.SECOND_LOCKED);
                ClientMessages.sendOverlay(mc.player,
                        Component.translatable("buildbetter.stencil.second_point_set", mc.options.keyUse.getTranslatedKeyMessage()));
            }

            case SECOND_LOCKED -> {
                // Unlock corner 2 only. Corner 1 stays locked.
                // Transition to AWAITING_SECOND so corner 2 follows the crosshair again.
                selection.setCorner2(null);
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.stencil.unlocked"));
            }
        }
    }

    /**
     * Enters AWAITING_FIRST to begin two-corner selection, provided a player and level exist.
     */
    public void startAwaitingFirst() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        // Only the phase changes here. Corner 1 is locked later, either by onActivate or by the
        // auto-lock before a nudge.
        selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_FIRST);
    }

    /**
     * Confirms the stencil and locks it in via the client API for local rendering.
     *
     * <p>Requires both corners to be set. If {@link Stencil#activate(BlockPos,
     * BlockPos, ShapeType,
     * io.github.raldalio.buildbetter.network.ShapeAxis, int)} returns {@code false},
     * the selection is <em>kept alive</em> so the player can adjust the corners or
     * shape and try again.</p>
     */
    public void confirmStencil() {
        if (!selection.isActive()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        BlockPos c1 = selection.getCorner1();
        // This uses the effective corner, so a perfect variant activates the snapped cube corner
        // that the preview showed, not the raw crosshair corner.
        BlockPos c2 = getEffectiveCorner2(mc);
        // On missing corners nothing happens and the selection stays as it is.
        if (c1 == null || c2 == null) {
            return;
        }

        boolean locked = Stencil.activate(
                c1, c2,
                ShapeSettings.getShapeType(), ShapeSettings.getShapeAxis(), ShapeSettings.getVariantIndex());

        if (locked) {
            // Stencil locked into world space: end the selection so its preview disappears.
            cancel();
            // Use is suppressed so that the confirming press is not also handled as a vanilla use.
            selection.setSuppressUse();
        }
        // If locked == false, intentionally keep the selection alive so the box stays
        // visible and the player can adjust the corners or shape.
    }

    @Override
    public void nudge(int right, int forward, int up) {
        if (!canNudge()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // A nudge on an awaiting corner first pins it to the crosshair target. If that fails, no
        // offset is applied.
        if (!autoLockIfAwaiting(mc)) {
            return;
        }

        // Right, forward and up are turned into world dx, dy and dz based on the player's facing.
        CameraRelativeOffset offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);

        // When isFirstLocked reports true, corner 1 moves. In every other active phase, corner 2
        // moves.
        if (selection.isFirstLocked()) {
            selection.nudgeCorner1(offset.dx(), offset.dy(), offset.dz());
        } else {
            selection.nudgeCorner2(offset.dx(), offset.dy(), offset.dz());
        }
    }

    @Override
    public void nudgeAll(int right, int forward, int up) {
        if (!canNudge()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        if (!autoLockIfAwaiting(mc)) {
            return;
        }

        CameraRelativeOffset offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);
        // The same offset is applied to both corners, so the box moves without changing size.
        selection.nudgeBoth(offset.dx(), offset.dy(), offset.dz());
    }

    /**
     * If a corner is in an awaiting state, locks it to the crosshair target before a
     * keyboard nudge is applied.
     */
    private boolean autoLockIfAwaiting(Minecraft mc) {
        return selection.autoLockIfAwaiting(mc, SelectionUtils::resolveTargetPos, SelectionUtils::resolveLookingAtPos);
    }

    @Override
    public void cancel() {
        selection.cancel();
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // There is no isActive guard here. The suppress flags keep being ticked after the
        // selection ends, for example after confirmStencil cancels the selection and then sets
        // suppress-use.
        selection.tickSuppressFlags(mc);
        selection.tickValidation(mc, null, false);
    }

    /**
     * Scroll-wheel shape adjustments:
     * <ul>
     *   <li>Plain scroll: shape type</li>
     *   <li>Alt + scroll: shape variant</li>
     *   <li>Ctrl + Alt + scroll: shape axis</li>
     *   <li>Ctrl + scroll: consumed without cycling anything.</li>
     * </ul>
     *
     * @return always {@code true}
     */
    @Override
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        // Ctrl+Alt must be tested before Alt alone, or Ctrl+Alt scroll would cycle the variant
        // instead of the axis. Shift never changes the branch.
        if (ctrl && alt) {
            // Ctrl+Alt+scroll: cycle shape axis.
            ShapeSettings.cycleShapeAxis(direction);
        } else if (alt) {
            // Alt+scroll: cycle shape variant.
            ShapeSettings.cycleShapeVariant(direction);
        } else if (ctrl) {
            // Ctrl+scroll (non-combined): ctrl is consumed but does nothing.
            return true;
        } else {
            // Plain scroll: cycle shape type.
            ShapeSettings.cycleShapeType(direction);
        }
        return true;
    }

    /**
     * Right-click handling: starts a selection when enabled and none is active,
     * confirms the stencil when the second corner is locked, and otherwise advances
     * the corner selection.
     */
    @Override
    public boolean onUseItem() {
        if (!isActive()) {
            // No HOLD-mode selection is active.
            if (Stencil.isActive()) {
                // A stencil is locked in — leave right-click for other consumers.
                return false;
            }
            if (!BuildBetterConfig.isRightClickStartsShapes()) {
                // Right-click-starts-shapes is disabled — leave right-click for other consumers.
                return false;
            }
            // No active corner selection and right-click-starts-shapes is enabled:
            // enter the first corner-lock stage.
            startAwaitingFirst();
            // startAwaitingFirst does nothing without a player or level. In that case nothing has
            // started and right-click is left to other consumers.
            if (!isActive()) {
                return false;
            }
            // Suppress Use until the button is released so the initial press
            // does not also trigger the vanilla use action.
            setSuppressUseUntilRelease();
            return true;
        }
        // No suppression is set on this path. confirmStencil sets suppress-use only when the lock
        // succeeds. A failed lock still consumes the click.
        if (isSecondLocked()) {
            confirmStencil();
        } else {
            onActivate();
            // Suppress right-click actions until the button is released so vanilla
            // use behaviour is blocked while corner placement is in progress.
            setSuppressUseUntilRelease();
        }
        return true;
    }

    /**
     * Left-click cancels the active HOLD-mode selection and suppresses the
     * attack until release.
     */
    @Override
    public boolean onAttack() {
        // With nothing to cancel, the attack passes through.
        if (!isActive()) {
            return false;
        }
        cancel();
        // The attack is suppressed so that the cancelling left-click does not also act as a
        // vanilla attack.
        selection.setSuppressAttack();
        return true;
    }

    // ---- Input suppression ----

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

    // ---- Queries ----

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public boolean canNudge() {
        // Nudging is allowed in exactly the same states as isActive.
        return selection.isActive();
    }

    /** Returns true whenever the HOLD-mode shape session is active. */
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

    // ---- Corner access ----

    public BlockPos getCorner1() {
        return selection.getCorner1();
    }

    /**
     * Returns the effective first corner for preview/rendering purposes.
     */
    public BlockPos getEffectiveCorner1(Minecraft mc) {
        return selection.getEffectiveCorner1(mc, SelectionUtils::resolveTargetPos);
    }

    /**
     * Returns the effective second corner for preview/rendering purposes.
     *
     * <p>For perfect shape variants the second corner is additionally snapped so
     * that all three dimensions are equal.</p>
     */
    public BlockPos getEffectiveCorner2(Minecraft mc) {
        BlockPos result = selection.getEffectiveCorner2(mc, SelectionUtils::resolveTargetPos, SelectionUtils::resolveLookingAtPos);
        BlockPos c1 = selection.getCorner1();
        // The snap needs corner 1 as its anchor. It applies only to variants that the shape type
        // reports as perfect.
        if (result != null && c1 != null
                && ShapeSettings.getShapeType().isPerfectVariant(ShapeSettings.getVariantIndex())) {
            result = snapToPerfect(c1, result);
        }
        return result;
    }

    /**
     * Snaps {@code c2} to a cube-sized corner relative to {@code c1}.
     *
     * <p>Every dimension is expanded to the largest of the three, so the selection
     * never shrinks along any axis.</p>
     */
    private static BlockPos snapToPerfect(BlockPos c1, BlockPos c2) {
        // Sizes count blocks inclusively, so equal coordinates give 1. For example, x from 0 to 3
        // gives 4.
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;

        // Preserve the drag direction (pos/neg) of the raw c2 relative to c1.
        int dirX = c2.getX() >= c1.getX() ? 1 : -1;
        int dirY = c2.getY() >= c1.getY() ? 1 : -1;
        int dirZ = c2.getZ() >= c1.getZ() ? 1 : -1;

        // The shape is a perfect cube — all three dimensions must be equal.
        int maxSize = Math.max(sizeX, Math.max(sizeY, sizeZ));

        // Worked example: c1 = (0,0,0) and raw c2 = (3,-1,1) give sizes 4, 2, 2 and directions +,
        // -, +, so maxSize is 4 and the snapped c2 is (3,-3,3).
        return new BlockPos(
                c1.getX() + dirX * (maxSize - 1),
                c1.getY() + dirY * (maxSize - 1),
                c1.getZ() + dirZ * (maxSize - 1));
    }

    public String getDimensionsString(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        if (isActive() && c1 != null) {
            // Size is measured from the locked corner1, so no dimensions appear until corner 1 is
            // set. Corner 2 is the snapped effective one.
            BlockPos c2 = getEffectiveCorner2(mc);
            if (c2 == null) {
                return null;
            }
            int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
            int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
            int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
            return sizeX + "x" + sizeY + "x" + sizeZ;
        }
        return null;
    }

    @Override
    public int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y) {
        String h = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);
        String use = HudUtils.keyName(mc.options.keyUse);

        if (!isActive()) {
            // IDLE — always show the scroll-shape line so the player knows what
            // shape will be used when a selection starts.
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.scroll_shape", ShapeSettings.getShapeType().getDisplayName()).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            if (Stencil.isActive()) {
                // Stencil active, no selection: key = deactivate.
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.stencil_clear", h).getString(),
                        screenWidth, y);
            } else if (BuildBetterConfig.isRightClickStartsShapes()) {
                // Right-click-starts-shapes enabled: show both the hold key and the use key.
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.start_stencil_dual", h, use).getString(),
                        screenWidth, y);
            } else {
                // Right-click-starts-shapes disabled: only the hold key starts a shape.
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.start_stencil", h).getString(),
                        screenWidth, y);
            }
            y -= HudUtils.LINE_HEIGHT;
        } else {
            // Line 1 (bottom): shape selector (always shown).
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.scroll_shape", ShapeSettings.getShapeType().getDisplayName()).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            // Line 2: dimensions label (only when a valid selection exists).
            String dims = getDimensionsString(mc);
            // A missing size skips the line without using up any height.
            if (dims != null) {
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.blocks_suffix", dims).getString(),
                        screenWidth, y);
                y -= HudUtils.LINE_HEIGHT;
            }

            // Line 3 (top): action — lock/cancel hint when the second corner is locked, lock corner otherwise.
            if (isSecondLocked()) {
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.stencil_lock_cancel", use).getString(),
                        screenWidth, y);
            } else {
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.lock_corner", h, use).getString(),
                        screenWidth, y);
            }
            y -= HudUtils.LINE_HEIGHT;
        }
        // Each drawn line moves y up by LINE_HEIGHT. The returned y is where the caller can draw
        // next.
        return y;
    }

    @Override
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        if (!isActive()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        BlockPos c1 = getEffectiveCorner1(mc);
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) {
            return;
        }

        ShapeType shape = ShapeSettings.getShapeType();
        // This colour matches StencilRenderer's constants, so the selection preview and the locked
        // stencil look the same.
        ShapeFillRenderer.renderExplicit(poseStack, sink, cameraPos, c1, c2, shape, ShapeSettings.getShapeAxis(), ShapeSettings.getVariantIndex(),
                120, 230, 120, 200);
    }
}
