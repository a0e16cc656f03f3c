/*
 * Implements the drag-select hold mode. onUseItem or onAttack records the first corner and the
 * button that started the drag. tick then watches for that button's release, and confirmFill or
 * confirmClear turns the two corners into one cuboid volume-fill packet. The selection state and
 * dragMode are the shared state, and confirm and cancel reset them together. The second corner
 * comes from getEffectiveCorner2 each time it is needed, using the same resolver that chose the
 * first corner, so the HUD size readout, the world preview and the sent packet follow one rule.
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
 * Drag-to-place hold-mode controller. Both right-click (place) and left-click
 * (delete) start a rubber-band corner-to-corner selection; releasing the
 * triggering button confirms by sending a volume-fill packet. Vanilla
 * block-editing interactions are suppressed during the drag.
 * <p>
 * Clicking a different button while a drag is active is ignored; mixing
 * place-drag and delete-drag on the same selection is not supported.
 * <p>
 * Cuboid sizes are limited to 64 blocks per axis and 32768 blocks in total.
 * Placing uses keep fill semantics; deleting replaces with air.
 */
public class PaintController implements HoldModeController {

    /**
     * With both limits, three long axes hit the volume cap first: 64x64x8 is exactly 32768 and
     * allowed, while 64x64x9 is 36864 and rejected.
     */
    public static final int MAX_AXIS_LENGTH = 64;
    public static final int MAX_VOLUME_SIZE = 32_768;
    /**
     * Fill modes passed to sendFillPacket: keep for placing, replace for clearing.
     */
    private static final int FILL_KEEP = 0;
    private static final int FILL_REPLACE = 1;

    // World-preview fill colors (0-255 RGBA).
    private static final int PLACE_R = 77, PLACE_G = 204, PLACE_B = 255, PLACE_A = 200;
    private static final int DELETE_R = 255, DELETE_G = 80, DELETE_B = 80, DELETE_A = 200;
    // Oversized selections get a red wash.
    private static final int INVALID_R = 255, INVALID_G = 0, INVALID_B = 0, INVALID_A = 200;

    /**
     * Records which button started the drag; it picks the release key that confirms, the corner
     * resolver, the preview color and the packet sent.
     */
    private enum DragMode { NONE, PLACE, DELETE }

    private final TwoCornerSelectionState selection = new TwoCornerSelectionState();
    private DragMode dragMode = DragMode.NONE;

    @Override
    public boolean onUseItem() {
        if (selection.isActive()) {
            // Already in a drag (the other button was pressed first). Consume
            // the input so nothing else fires; the second click does not snap
            // another corner.
            return true;
        }
        // Returning false when no drag could start leaves the input unconsumed, unlike the true
        // returned while a drag runs.
        if (!beginDrag(DragMode.PLACE)) {
            return false;
        }
        // Suppress the vanilla use key until released.
        selection.setSuppressUse();
        return true;
    }

    @Override
    public boolean onAttack() {
        if (selection.isActive()) {
            return true;
        }
        // Mirror of onUseItem for the attack button; it starts a delete drag and suppresses attack
        // instead of use.
        if (!beginDrag(DragMode.DELETE)) {
            return false;
        }
        selection.setSuppressAttack();
        return true;
    }

    private boolean beginDrag(DragMode mode) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return false;
        }
        // Permission is checked before any target lookup, so a player who cannot build never
        // starts a selection.
        if (!BuildPermissions.canBuild(mc.player)) {
            return false;
        }
        // Delete anchors on the block actually hit, while place uses resolveTargetPos;
        // getEffectiveCorner2 uses the same resolver for the second corner, so both ends follow
        // one rule.
        BlockPos target = mode == DragMode.DELETE
                ? SelectionUtils.resolveHitBlockPos(mc)
                : SelectionUtils.resolveTargetPos(mc);
        if (target == null) {
            return false;
        }
        selection.setCorner1(target);
        selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
        dragMode = mode;
        return true;
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Suppress flags are stepped every tick, whether or not a drag is running, before
        // validation can end the drag.
        selection.tickSuppressFlags(mc);

        // When validation reports false, the drag mode is cleared too, so it cannot outlive the
        // selection.
        if (!selection.tickValidation(mc, null, true)) {
            dragMode = DragMode.NONE;
            return;
        }

        if (!selection.isActive()) {
            return;
        }

        // Only the originating button's release confirms the drag.
        if (dragMode == DragMode.PLACE && !mc.options.keyUse.isDown()) {
            confirmFill(mc);
        } else if (dragMode == DragMode.DELETE && !mc.options.keyAttack.isDown()) {
            confirmClear(mc);
        }
    }

    private void confirmFill(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        // The drag ends before any check, so every early return below still leaves the controller
        // idle.
        selection.cancel();
        dragMode = DragMode.NONE;
        if (c1 == null || c2 == null || mc.player == null) {
            return;
        }
        ItemStack mainHand = mc.player.getMainHandItem();
        // Only a held block item can fill; otherwise the player gets an overlay hint and nothing
        // is sent.
        if (!(mainHand.getItem() instanceof BlockItem blockItem)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.hold_block_to_fill"));
            return;
        }
        if (isOversized(c1, c2)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }
        // The block state is resolved as if placing at the first corner, then any cycler overrides
        // are applied before it becomes a numeric id.
        BlockState blockState = BlockPlacementResolver.resolvePlacementState(mc, blockItem, mainHand, c1);
        blockState = BlockStateCycler.applyOverrides(blockState);
        int blockStateId = Block.getId(blockState);
        // With random blocks enabled, the weighted state list is sent alongside the plain id.
        if (RandomBlockController.isEnabled()) {
            List<int[]> weighted = RandomBlockController.resolveWeightedBlockStates(mc.player);
            VolumeFillNetworking.sendFillPacket(c1, c2, blockStateId, FILL_KEEP, ShapeType.CUBISH, ShapeAxis.Y, 0, weighted);
        } else {
            VolumeFillNetworking.sendFillPacket(c1, c2, blockStateId, FILL_KEEP, ShapeType.CUBISH, ShapeAxis.Y, 0);
        }
    }

    private void confirmClear(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        // Read before dragMode is reset below, since getEffectiveCorner2 chooses the hit-block
        // resolver only while dragMode is DELETE.
        BlockPos c2 = getEffectiveCorner2(mc);
        selection.cancel();
        dragMode = DragMode.NONE;
        if (c1 == null || c2 == null || mc.player == null) {
            return;
        }
        // There is no held-item check here, so clearing works with any item or an empty hand.
        if (isOversized(c1, c2)) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }
        // blockStateId=0 (AIR) + fillMode=REPLACE clears every block in range.
        VolumeFillNetworking.sendFillPacket(c1, c2, 0, FILL_REPLACE, ShapeType.CUBISH, ShapeAxis.Y, 0);
    }

    private BlockPos getEffectiveCorner2(Minecraft mc) {
        if (dragMode == DragMode.DELETE) {
            return selection.getEffectiveCorner2(mc, SelectionUtils::resolveHitBlockPos, SelectionUtils::resolveHitBlockPos);
        }
        return selection.getEffectiveCorner2(mc, SelectionUtils::resolveTargetPos, SelectionUtils::resolveTargetPos);
    }

    private static boolean isOversized(BlockPos c1, BlockPos c2) {
        // Sizes are inclusive: corners (0,0,0) and (63,10,-20) give 64x11x21 = 14784 blocks,
        // within both limits.
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        if (sizeX > MAX_AXIS_LENGTH || sizeY > MAX_AXIS_LENGTH || sizeZ > MAX_AXIS_LENGTH) {
            return true;
        }
        return (long) sizeX * sizeY * sizeZ > MAX_VOLUME_SIZE;
    }

    /**
     * Builds the HUD readout; for example, corners (0,64,0) and (2,64,-3) give "3x1x4 = 12".
     * Returns null when no drag is active or no second corner resolves.
     */
    private String getDimensionsString(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        if (!selection.isActive() || c1 == null) {
            return null;
        }
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c2 == null) {
            return null;
        }
        int sizeX = Math.abs(c2.getX() - c1.getX()) + 1;
        int sizeY = Math.abs(c2.getY() - c1.getY()) + 1;
        int sizeZ = Math.abs(c2.getZ() - c1.getZ()) + 1;
        int count = sizeX * sizeY * sizeZ;
        return sizeX + "x" + sizeY + "x" + sizeZ + " = " + count;
    }

    @Override
    public void cancel() {
        // Resets both halves of the drag state, the same pair that the confirm paths reset.
        selection.cancel();
        dragMode = DragMode.NONE;
    }

    @Override
    public void onActivate() {
        // No per-activation state.
    }

    /**
     * Returns false, leaving scroll input unhandled; this mode has no scroll adjustments.
     */
    @Override
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        return false;
    }

    /**
     * Reports no nudge support, and nudge and nudgeAll below do nothing.
     */
    @Override
    public boolean canNudge() {
        return false;
    }

    @Override
    public void nudge(int right, int forward, int up) {
        // Not supported.
    }

    @Override
    public void nudgeAll(int right, int forward, int up) {
        // Not supported.
    }

    @Override
    public boolean shouldSuppressUse() {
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

    /**
     * Hides the ordinary block preview only while a drag is running, since renderWorld then draws
     * the selection box.
     */
    @Override
    public boolean suppressesBlockPreview() {
        return selection.isActive();
    }

    @Override
    public int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int startY) {
        String keyUse = HudUtils.keyName(mc.options.keyUse);
        String keyAttack = HudUtils.keyName(mc.options.keyAttack);

        // The idle state shows a single hint line naming the current use and attack keys.
        if (!selection.isActive()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.paint_drag", keyUse, keyAttack).getString(),
                    screenWidth, startY);
            // Lines stack upward: the returned y is 12 pixels above the last line drawn, where the
            // caller can continue.
            return startY - 12;
        }

        final int lineH = 12;
        int y = startY;

        String dims = getDimensionsString(mc);
        if (dims != null) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.blocks_suffix", dims).getString(),
                    screenWidth, y);
            y -= lineH;
        }

        // Chooses the delete or place release text from dragMode.
        String releaseHint = Component.translatable(
                dragMode == DragMode.DELETE
                        ? "buildbetter.hud.paint_release_delete"
                        : "buildbetter.hud.paint_release_place").getString();
        HudUtils.drawRightAligned(graphics, mc, releaseHint, screenWidth, y);
        y -= lineH;

        return y;
    }

    @Override
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        if (!selection.isActive()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) {
            return;
        }
        // Oversize takes precedence over mode, so a too-large delete drag shows the red warning
        // wash rather than the delete tint.
        int r, g, b, a;
        if (isOversized(c1, c2)) {
            r = INVALID_R; g = INVALID_G; b = INVALID_B; a = INVALID_A;
        } else if (dragMode == DragMode.DELETE) {
            r = DELETE_R; g = DELETE_G; b = DELETE_B; a = DELETE_A;
        } else {
            r = PLACE_R; g = PLACE_G; b = PLACE_B; a = PLACE_A;
        }
        // The shape, axis and trailing 0 match the values confirmFill and confirmClear send, so
        // the box drawn is the volume that would be filled.
        ShapeFillRenderer.renderExplicit(poseStack, sink, cameraPos, c1, c2, ShapeType.CUBISH, ShapeAxis.Y, 0, r, g, b, a);
    }
}
