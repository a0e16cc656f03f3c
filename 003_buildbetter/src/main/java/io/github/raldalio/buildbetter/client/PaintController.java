/*
 * Runs a drag-to-select volume edit on the client. The first use or attack press fixes corner1 in
 * a TwoCornerSelectionState and records which drag started it. tick then finishes the edit when
 * that same key is let go. The finish step reads both corners, resets the drag, checks the size
 * and the held item, and sends one volume fill packet. Filling and clearing differ only in block
 * state, replacement mode and whether a block must be held. Both corners pass through
 * clampToBuildPlane, and renderWorld and renderHud read the same selection and dragMode every
 * frame.
 */
package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.ShapeFillRenderer;
import io.github.raldalio.buildbetter.client.ui.HudUtils;
import io.github.raldalio.buildbetter.network.ShapeAxis;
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
 * HoldModeController for painting box volumes by dragging.
 *
 * <p>Holding the use key drags out a box that is filled with the held block when
 * the key is released.
 *
 * <p>Holding the attack key drags out a box that is cleared when the key is released.
 *
 * <p>Boxes longer than {@link #MAX_AXIS_LENGTH} on any axis or larger than
 * {@link #MAX_VOLUME_SIZE} blocks are shown in red and rejected with a message.
 */
public class PaintController implements HoldModeController {

    /** Maximum box length along any axis. */
    public static final int MAX_AXIS_LENGTH = 64;

    /** Maximum volume (blocks) per paint operation. */
    public static final int MAX_VOLUME_SIZE = 32_768;

    /** Replacement modes sent with fill packets. */
    private static final int FILL_KEEP    = 0;
    private static final int FILL_REPLACE = 1;

    // ── Box colors ─────────────────────────────────────────────────────────────

    private static final int PLACE_R = 77,  PLACE_G = 204, PLACE_B = 255, PLACE_A = 200;
    private static final int DELETE_R = 255, DELETE_G = 80,  DELETE_B = 80,  DELETE_A = 200;
    /**
     * Used for any oversized box, whichever mode started the drag.
     */
    private static final int INVALID_R = 255, INVALID_G = 0, INVALID_B = 0, INVALID_A = 200;

    /**
     * NONE while idle; set by beginDrag and reset when a drag finishes, fails validation or is
     * cancelled.
     */
    private enum DragMode { NONE, PLACE, DELETE }

    private final TwoCornerSelectionState selection = new TwoCornerSelectionState();
    private DragMode dragMode = DragMode.NONE;

    @Override
    public boolean onUseItem() {
        // While a drag is running, every further use press is swallowed, so the anchor cannot be
        // moved mid-drag.
        if (selection.isActive()) return true; // corner1 locked and in progress
        if (!beginDrag(DragMode.PLACE)) return false;
        // The suppress flag is set only after a drag has started, and shouldSuppressUse reports it
        // back.
        selection.setSuppressUse();
        return true;
    }

    @Override
    public boolean onAttack() {
        if (selection.isActive()) return true; // corner1 locked and in progress
        if (!beginDrag(DragMode.DELETE)) return false;
        selection.setSuppressAttack();
        return true;
    }

    private boolean beginDrag(DragMode mode) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return false;
        if (!BuildPermissions.canBuild(mc.player)) return false;
        // Delete drags anchor on the block resolved by resolveHitBlockPos, and place drags on
        // resolveTargetPos. Failing any check leaves the selection untouched and returns false.
        BlockPos target = mode == DragMode.DELETE
                ? SelectionUtils.resolveHitBlockPos(mc)
                : SelectionUtils.resolveTargetPos(mc);
        // Clamping returns null unchanged, so the single check after it catches an unresolved
        // target.
        target = clampToBuildPlane(target);
        if (target == null) return false;
        selection.setCorner1(target);
        selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
        dragMode = mode;
        return true;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();

        selection.tickSuppressFlags(mc);
        // Suppress flags are ticked before validation. If validation fails, the drag mode is
        // dropped so no fill is sent.
        if (!selection.tickValidation(mc, null, true)) {
            dragMode = DragMode.NONE;
            return;
        }
        if (!selection.isActive()) return;

        // Only the key that started the drag ends it: releasing use finishes a place drag,
        // releasing attack finishes a delete drag, and the other key is ignored.
        if (dragMode == DragMode.PLACE && !mc.options.keyUse.isDown()) {
            confirmFill(mc);
        } else if (dragMode == DragMode.DELETE && !mc.options.keyAttack.isDown()) {
            confirmClear(mc);
        }
    }

    private void confirmFill(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        // Corners are read before the selection is cancelled, and the drag is reset before any
        // check, so each early return below still ends the drag without sending anything.
        selection.cancel();
        dragMode = DragMode.NONE;

        if (c1 == null || c2 == null) return;
        if (mc.player == null) return;

        ItemStack mainHand = mc.player.getMainHandItem();
        // Only the main hand is used; without a block item there, the fill is refused with an
        // overlay message.
        if (!(mainHand.getItem() instanceof BlockItem blockItem)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.hold_block_to_fill"));
            return;
        }

        if (isOversized(c1, c2)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }

        // Resolve the block state the same way as single-block placement, then apply the
        // property overrides.
        BlockState blockState = BlockPlacementResolver.resolvePlacementState(mc, blockItem, mainHand, c1);
        blockState = BlockStateCycler.applyOverrides(blockState);
        // The resolved state is sent as its numeric block state id, with the weighted random list
        // added when random blocks are enabled.
        int blockStateId = Block.getId(blockState);

        if (RandomBlockController.isEnabled()) {
            List<int[]> weighted = RandomBlockController.resolveWeightedBlockStates(mc.player);
            VolumeFillNetworking.sendFillPacket(
                    c1, c2, blockStateId, FILL_KEEP, ShapeType.CUBISH, ShapeAxis.Y, 0, weighted);
        } else {
            VolumeFillNetworking.sendFillPacket(
                    c1, c2, blockStateId, FILL_KEEP, ShapeType.CUBISH, ShapeAxis.Y, 0);
        }
    }

    private void confirmClear(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        selection.cancel();
        dragMode = DragMode.NONE;

        if (c1 == null || c2 == null) return;
        if (mc.player == null) return;

        // Clearing needs no held block, but the same size limits apply.
        if (isOversized(c1, c2)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }

        // Block state id 0 with replace mode clears the volume.
        VolumeFillNetworking.sendFillPacket(c1, c2, 0, FILL_REPLACE, ShapeType.CUBISH, ShapeAxis.Y, 0);
    }

    /** Returns the effective corner2, clamped to the build plane. */
    private BlockPos getEffectiveCorner2(Minecraft mc) {
        BlockPos corner2;
        if (dragMode == DragMode.DELETE) {
            // delete drags anchor on the hit block
            corner2 = selection.getEffectiveCorner2(mc,
                    SelectionUtils::resolveHitBlockPos,
                    SelectionUtils::resolveHitBlockPos);
        } else {
            corner2 = selection.getEffectiveCorner2(mc,
                    SelectionUtils::resolveTargetPos,
                    SelectionUtils::resolveTargetPos);
        }
        // Corner2 is clamped the same way as corner1, so with an active plane both corners lie on
        // it.
        return clampToBuildPlane(corner2);
    }

    private static BlockPos clampToBuildPlane(BlockPos pos) {
        // A null pos or an inactive plane returns pos as is. Otherwise the coordinate on the
        // plane's axis is replaced by its level; for example, a Y plane at level 64 turns (10, 70,
        // -3) into (10, 64, -3).
        if (pos == null || !BuildPlane.isActive()) return pos;
        int level = BuildPlane.getLevel();
        return switch (BuildPlane.getAxis()) {
            case X -> new BlockPos(level, pos.getY(), pos.getZ());
            case Y -> new BlockPos(pos.getX(), level, pos.getZ());
            case Z -> new BlockPos(pos.getX(), pos.getY(), level);
        };
    }

    private static boolean isOversized(BlockPos c1, BlockPos c2) {
        // Sizes count both end blocks. For example, (0,0,0) to (63,7,63) gives 64x8x64 = 32768,
        // which is allowed, while (63,8,63) gives 64x9x64 = 36864 and is oversized. Any axis over
        // 64 fails before the volume is computed as a long.
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        if (sizeX > MAX_AXIS_LENGTH || sizeY > MAX_AXIS_LENGTH || sizeZ > MAX_AXIS_LENGTH) return true;
        long volume = (long) sizeX * sizeY * sizeZ;
        return volume > MAX_VOLUME_SIZE;
    }

    private String getDimensionsString(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        // Returns null when no drag is active or either corner is unresolved; for example, corners
        // (0,0,0) and (2,0,3) give "3x1x4 = 12".
        if (!selection.isActive() || c1 == null) return null;
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c2 == null) return null;
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        return sizeX + "x" + sizeY + "x" + sizeZ + " = " + (sizeX * sizeY * sizeZ);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onActivate() {
    }

    @Override
    public void cancel() {
        // The drag is dropped without sending a packet.
        selection.cancel();
        dragMode = DragMode.NONE;
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        // Scrolling and nudging are not used by this controller.
        return false;
    }

    @Override
    public boolean canNudge() {
        return false;
    }

    @Override
    public void nudge(int right, int forward, int up) {
    }

    @Override
    public void nudgeAll(int right, int forward, int up) {
    }

    @Override
    public boolean shouldSuppressUse() {
        // Suppression and activity are read from the shared selection state.
        return selection.shouldSuppressUse();
    }

    @Override
    public boolean shouldSuppressAttack() {
        return selection.shouldSuppressAttack();
    }

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public boolean suppressesBlockPreview() {
        // The regular block preview is suppressed only while a drag is running.
        return selection.isActive();
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y) {
        String use = HudUtils.keyName(mc.options.keyUse);
        String attack = HudUtils.keyName(mc.options.keyAttack);

        // When idle, a single hint naming the use and attack keys is drawn. During a drag, the
        // size line is drawn at y when corner2 resolves, and the release hint goes one line above
        // it.
        if (!selection.isActive()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.paint_drag", use, attack).getString(), screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
            return y;
        }

        String dims = getDimensionsString(mc);
        if (dims != null) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.blocks_suffix", dims).getString(), screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        HudUtils.drawRightAligned(graphics, mc,
                Component.translatable(dragMode == DragMode.DELETE
                        ? "buildbetter.hud.paint_release_delete"
                        : "buildbetter.hud.paint_release_place").getString(),
                screenWidth, y);
        y -= HudUtils.LINE_HEIGHT;

        return y;
    }

    @Override
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        if (!selection.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return;

        int r, g, b, a;
        // An oversized box is drawn in the invalid colour whatever the drag mode, matching the
        // rejection that confirmFill and confirmClear give it.
        if (isOversized(c1, c2)) {
            r = INVALID_R; g = INVALID_G; b = INVALID_B; a = INVALID_A;
        } else if (dragMode == DragMode.DELETE) {
            r = DELETE_R; g = DELETE_G; b = DELETE_B; a = DELETE_A;
        } else {
            r = PLACE_R; g = PLACE_G; b = PLACE_B; a = PLACE_A;
        }

        ShapeFillRenderer.renderExplicit(
                poseStack, sink, cameraPos,
                c1, c2,
                ShapeType.CUBISH, ShapeAxis.Y, 0,
                r, g, b, a
        );
    }
}
