/*
 * Client-side controller for the pattern tool. It turns key, click and scroll input into a
 * two-corner selection, computes the block placements for the current sub-mode, and sends them to
 * the server as block-state ids. The sub-mode, fill mode, cached pattern list and selected index
 * are static, so every instance shares them; the selection corners and phase belong to each
 * instance. Input handlers call onActivate to move the phase from IDLE to FIRST_LOCKED, then
 * AWAITING_SECOND, then SECOND_LOCKED. confirmPlace or confirmClear then builds the list, checks
 * it against MAX_PLACEMENTS, sends it and cancels. Rotation and mirror state are read from
 * PatternTransforms.
 */
package io.github.raldalio.buildbetter.client.pattern;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.CameraRelativeOffset;
import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.client.HoldModeController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.SelectionUtils;
import io.github.raldalio.buildbetter.client.TwoCornerSelectionState;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.FillMode;
import io.github.raldalio.buildbetter.network.PatternPlaceNetworking;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side state machine for the pattern tool.
 * Supports two-corner selection, multiple fill modes, rotation/mirror, pattern cycling, and delete.
 */
public class PatternController implements HoldModeController {
    /**
     * Upper bound on entries in one placement packet; a larger list is refused with an overlay and
     * nothing is sent.
     */
    public static final int MAX_PLACEMENTS = 32768;
    /**
     * Per-instance corner and phase state, plus the use/attack suppression flags that tick()
     * counts down.
     */
    private final TwoCornerSelectionState selection = new TwoCornerSelectionState();
    /**
     * Static, so the chosen sub-mode persists across activations and instances; setSubMode is the
     * only writer.
     */
    private static PatternSubMode subMode = PatternSubMode.SAMPLE;
    private static FillMode fillMode = FillMode.KEEP;
    /**
     * Index into patternList; -1 means no pattern is selected, and getSelectedPattern then returns
     * null.
     */
    private static int selectedPatternIndex = -1;
    /**
     * Snapshot from PatternStorage.listAll(), replaced by refreshPatternList; it starts empty
     * until the first refresh.
     */
    private static List<PatternData> patternList = List.of();

    /**
     * Advances the selection by one phase per call, after checking for a player, a level and build
     * permission. SECOND_LOCKED goes back to AWAITING_SECOND, so a repeated press unlocks corner 2
     * instead of placing.
     */
    public void onActivate() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Check building permissions
        if (!BuildPermissions.canBuild(mc.player)) return;

        // STAMP: right-click directly stamps without two-corner selection
        if (subMode == PatternSubMode.STAMP) {
            // STAMP never enters the phase machine, so the selection stays IDLE.
            stampOnce(mc);
            return;
        }

        // SAMPLE doesn't use patterns, skip pattern checks
        if (subMode != PatternSubMode.SAMPLE && !selection.isActive()) {
            // The list is refreshed only when a selection starts in REPEAT or FILL, so patterns
            // saved meanwhile show up here. An out-of-range index is reset to the first pattern.
            refreshPatternList();
            if (patternList.isEmpty()) {
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern.no_patterns"));
                return;
            }
            if (selectedPatternIndex < 0 || selectedPatternIndex >= patternList.size()) {
                selectedPatternIndex = 0;
            }
        }

        // The overlay keys are built from the sub-mode id, so each sub-mode needs its own
        // translations for every phase.
        switch (selection.getPhase()) {
            case IDLE -> {
                BlockPos target = SelectionUtils.resolveTargetPos(mc);
                if (target == null) return;
                selection.setCorner1(target);
                selection.setPhase(TwoCornerSelectionState.Phase.FIRST_LOCKED);
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern." + subMode.getId() + "_first_set", KeyBindings.PATTERN_TOOL.getTranslatedKeyMessage()));
            }
            case FIRST_LOCKED -> {
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern." + subMode.getId() + "_awaiting", mc.options.keyUse.getTranslatedKeyMessage()));
            }
            case AWAITING_SECOND -> {
                BlockPos target = SelectionUtils.resolveTargetPos(mc);
                // With nothing targeted, corner 2 falls back to corner 1, giving a one-block
                // selection.
                selection.setCorner2(target != null ? target : selection.getCorner1());
                selection.setPhase(TwoCornerSelectionState.Phase.SECOND_LOCKED);
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern." + subMode.getId() + "_second_set", mc.options.keyUse.getTranslatedKeyMessage()));
            }
            // Clearing corner 2 makes getEffectiveCorner2 follow the crosshair again.
            case SECOND_LOCKED -> {
                selection.setCorner2(null);
                selection.setPhase(TwoCornerSelectionState.Phase.AWAITING_SECOND);
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern." + subMode.getId() + "_unlocked"));
            }
        }
    }

    /**
     * Moves one corner by a camera-relative step; the active phase decides which corner. In REPEAT
     * the step is scaled by the rotated pattern size, so corner 2 jumps by whole copies. For
     * example, a 3-wide pattern with one step to the right moves 3 blocks.
     */
    public void nudge(int right, int forward, int up) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        var offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);
        int dx = offset.dx(), dy = offset.dy(), dz = offset.dz();

        // REPEAT: nudge moves by one pattern stride
        int strideX = dx, strideY = dy, strideZ = dz;
        // dx/dy/dz are still used for corner 1 in every mode; only corner 2 uses the stride.
        if (subMode == PatternSubMode.REPEAT) {
            PatternData pattern = getSelectedPattern();
            if (pattern != null) {
                // Rotation can swap the X and Z sizes, so the stride uses the rotated sizes; Y
                // comes straight from the pattern.
                PatternTransforms.RotatedEntries rotated = applyRotation(pattern.getEntries(), pattern.getSizeX(), pattern.getSizeZ());
                strideX = dx * rotated.sizeX();
                strideY = dy * pattern.getSizeY();
                strideZ = dz * rotated.sizeZ();
            }
        }

        switch (selection.getPhase()) {
            case FIRST_LOCKED -> selection.nudgeCorner1(dx, dy, dz);
            case AWAITING_SECOND -> {
                BlockPos target = SelectionUtils.resolveTargetPos(mc);
                // First nudge: lock corner2 one step away from the target (or corner1 if nothing is targeted)
                BlockPos base = target != null ? target : selection.getCorner1();
                // The first nudge while awaiting fixes corner 2 one step (or stride) from the live
                // target, then locks it.
                int nx = (subMode == PatternSubMode.REPEAT) ? strideX : dx;
                int ny = (subMode == PatternSubMode.REPEAT) ? strideY : dy;
                int nz = (subMode == PatternSubMode.REPEAT) ? strideZ : dz;
                selection.setCorner2(base.offset(nx, ny, nz));
                selection.setPhase(TwoCornerSelectionState.Phase.SECOND_LOCKED);
            }
            case SECOND_LOCKED -> {
                int nx = (subMode == PatternSubMode.REPEAT) ? strideX : dx;
                int ny = (subMode == PatternSubMode.REPEAT) ? strideY : dy;
                int nz = (subMode == PatternSubMode.REPEAT) ? strideZ : dz;
                selection.nudgeCorner2(nx, ny, nz);
            }
        }
    }

    /**
     * Shifts the whole selection without changing its size. A live corner 2 is frozen first, so
     * both corners move together.
     */
    public void nudgeAll(int right, int forward, int up) {
        if (!selection.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        var offset = CameraRelativeOffset.resolve(mc.player, right, forward, up);

        // Corner 2 is locked at its current live position; otherwise nudgeBoth would move a corner
        // that still follows the crosshair.
        if (selection.isAwaitingSecond()) {
            BlockPos target = SelectionUtils.resolveTargetPos(mc);
            selection.setCorner2(target != null ? target : selection.getCorner1());
            selection.setPhase(TwoCornerSelectionState.Phase.SECOND_LOCKED);
        }

        selection.nudgeBoth(offset.dx(), offset.dy(), offset.dz());
    }

    /**
     * Places the selection in REPEAT or FILL, or opens the naming screen in SAMPLE. Suppress-use
     * is set after either one so the same right-click does not also reach vanilla.
     */
    public void confirmPlace() {
        if (!selection.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // SAMPLE: open naming screen
        if (subMode == PatternSubMode.SAMPLE) {
            // SAMPLE hands both corners to the naming screen and keeps the selection.
            // tickValidation gets the screen class, so it can treat that screen being open as
            // valid.
            BlockPos c2 = getEffectiveCorner2(mc);
            if (selection.getCorner1() == null || c2 == null) return;

            mc.setScreenAndShow(new PatternNamingScreen(selection.getCorner1(), c2));
            selection.setSuppressUse();
            return;
        }

        // REPEAT / FILL: place blocks and reset
        List<Map.Entry<BlockPos, BlockState>> placements = computePlacementBlocks(mc);
        // Null means no pattern or no corners, and empty means nothing to place; both return
        // without sending or cancelling.
        if (placements == null || placements.isEmpty()) return;
        if (placements.size() > MAX_PLACEMENTS) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.too_many_blocks", placements.size()));
            return;
        }
        // The current fill mode goes with the packet. The selection is cancelled only after a
        // send, so a refused oversized list keeps the selection for adjusting.
        sendPlacementPacket(placements, fillMode);
        cancel();
        selection.setSuppressUse();
    }

    /**
     * Delete blocks in the FILL selection volume regardless of FillMode.
     */
    public void confirmClear() {
        // Only FILL supports clear. Every cell in the box becomes air, sent with REPLACE so filled
        // cells are overwritten whatever the fill mode is.
        if (subMode != PatternSubMode.FILL || !selection.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return;

        // Min/max normalise the corners, so the box is inclusive in any drag direction. For
        // example, corners x=5 and x=2 give x 2..5, which is four columns.
        int minX = Math.min(c1.getX(), c2.getX());
        int minY = Math.min(c1.getY(), c2.getY());
        int minZ = Math.min(c1.getZ(), c2.getZ());
        int maxX = Math.max(c1.getX(), c2.getX());
        int maxY = Math.max(c1.getY(), c2.getY());
        int maxZ = Math.max(c1.getZ(), c2.getZ());

        // One entry per cell: a 10x10x10 box gives 1000 air entries. The size check runs after the
        // list is built.
        List<Map.Entry<BlockPos, BlockState>> placements = new ArrayList<>();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mp.set(x, y, z);
                    placements.add(new AbstractMap.SimpleEntry<>(mp.immutable(), air));
                }
            }
        }

        if (placements.size() > MAX_PLACEMENTS) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.volume_too_large"));
            return;
        }

        // Runs with attack, so suppress-attack is set here to keep vanilla from also breaking the
        // targeted block.
        sendPlacementPacket(placements, FillMode.REPLACE);
        cancel();
        selection.setSuppressAttack();
    }

    /**
     * Setting the same mode again does nothing and shows no overlay.
     */
    public static void setSubMode(PatternSubMode mode) {
        if (subMode == mode) return;
        subMode = mode;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern.submode", subMode.getDisplayName()));
        }
    }

    /**
     * Steps through the saved patterns, wrapping at both ends. It refreshes the list first and
     * then reports the name, size and any block ids that could not be resolved.
     */
    public void cyclePattern(int scrollDirection) {
        refreshPatternList();
        if (patternList.isEmpty()) return;
        if (selectedPatternIndex < 0) selectedPatternIndex = 0;

        // Adding the size before the modulo keeps the index non-negative for a step of -1. For
        // example, index 0, direction -1, three patterns: (0-1+3)%3 = 2.
        selectedPatternIndex = (selectedPatternIndex + scrollDirection + patternList.size()) % patternList.size();

        Minecraft mc = Minecraft.getInstance();
        PatternData pattern = getSelectedPattern();
        if (mc.player != null && pattern != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.pattern_info",
                pattern.getName(), pattern.getSizeX() + "x" + pattern.getSizeY() + "x" + pattern.getSizeZ()));

            // One overlay per unresolved id; each overlay call may replace the previous one.
            if (pattern.hasUnresolvedBlocks()) {
                for (String blockId : pattern.getUnresolvedBlockIds()) {
                    ClientMessages.sendOverlay(mc.player, Component.literal("Pattern contains unknown block: " + blockId));
                }
            }
        }
    }

    /**
     * Compute the list of {worldPos, blockState} pairs for REPEAT or FILL mode.
     */
    public List<Map.Entry<BlockPos, BlockState>> computePlacementBlocks(Minecraft mc) {
        PatternData pattern = getSelectedPattern();
        if (pattern == null) return null;

        if (isRepeatState()) {
            return computeRepeatBlocks(mc, pattern);
        } else if (isFillState()) {
            return computeFillBlocks(mc, pattern);
        }
        return null;
    }

    /**
     * Tiles whole copies of the transformed pattern from corner 1 towards corner 2. Copies are
     * never cut, so the last copy can go past corner 2.
     */
    private List<Map.Entry<BlockPos, BlockState>> computeRepeatBlocks(Minecraft mc, PatternData pattern) {
        BlockPos c1 = selection.getCorner1();
        if (c1 == null) return null;
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c2 == null) return null;

        // Get rotated+mirrored entries
        PatternTransforms.RotatedEntries rotated = PatternTransforms.applyRotation(pattern.getEntries(), pattern.getSizeX(), pattern.getSizeZ());
        int szX = rotated.sizeX();
        int szY = pattern.getSizeY(); // Y is unaffected by horizontal rotation
        int szZ = rotated.sizeZ();
        // The mirror is applied after rotation, within the rotated bounds.
        List<Map.Entry<BlockPos, BlockState>> transformedEntries = applyMirror(rotated.entries(), szX, szZ);

        int spanX = c2.getX() - c1.getX();
        int spanY = c2.getY() - c1.getY();
        int spanZ = c2.getZ() - c1.getZ();

        // Inclusive span divided by pattern size, rounded down but at least 1. For example, span 5
        // with size 3 gives (5+3)/3 = 2 copies covering 6 blocks; span 1 gives (1+3)/3 = 1.
        int repeatX = Math.max(1, (Math.abs(spanX) + szX) / szX);
        int repeatY = Math.max(1, (Math.abs(spanY) + szY) / szY);
        int repeatZ = Math.max(1, (Math.abs(spanZ) + szZ) / szZ);

        // A negative span tiles backwards from corner 1. For example, span -5 with size 3 puts
        // copies at offsets 0 and -3.
        int dirX = spanX >= 0 ? 1 : -1;
        int dirY = spanY >= 0 ? 1 : -1;
        int dirZ = spanZ >= 0 ? 1 : -1;

        List<Map.Entry<BlockPos, BlockState>> placements = new ArrayList<>();
        for (int ix = 0; ix < repeatX; ix++) {
            for (int iy = 0; iy < repeatY; iy++) {
                for (int iz = 0; iz < repeatZ; iz++) {
                    // Offsets are whole multiples of the rotated size, so neighbouring copies
                    // touch without overlapping.
                    int offX = ix * szX * dirX;
                    int offY = iy * szY * dirY;
                    int offZ = iz * szZ * dirZ;

                    for (var entry : transformedEntries) {
                        BlockPos rel = entry.getKey();
                        // Each copy's entries keep their pattern-relative layout, so the blocks
                        // inside a copy are not reversed when dir is negative.
                        BlockPos world = c1.offset(rel.getX() + offX, rel.getY() + offY, rel.getZ() + offZ);
                        placements.add(new AbstractMap.SimpleEntry<>(world, entry.getValue()));
                    }
                }
            }
        }
        return placements;
    }

    /**
     * Compute FILL mode blocks.
     * First corner locked: works like STAMP — place pattern starting from corner1.
     * Otherwise: tiles the pattern to fill the corner1→effectiveCorner2 volume.
     */
    private List<Map.Entry<BlockPos, BlockState>> computeFillBlocks(Minecraft mc, PatternData pattern) {
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return null;

        // Get rotated+mirrored entries
        PatternTransforms.RotatedEntries rotated = PatternTransforms.applyRotation(pattern.getEntries(), pattern.getSizeX(), pattern.getSizeZ());
        int pSizeX = rotated.sizeX();
        int pSizeY = pattern.getSizeY();
        int pSizeZ = rotated.sizeZ();

        List<Map.Entry<BlockPos, BlockState>> placements = new ArrayList<>();

        // With only corner 1 locked, a single un-tiled copy is previewed and placed at corner 1,
        // like STAMP.
        if (selection.isFirstLocked()) {
            // STAMP behavior — place pattern starting from corner1 with mirror, no tiling
            List<Map.Entry<BlockPos, BlockState>> transformedEntries = applyMirror(rotated.entries(), pSizeX, pSizeZ);
            for (var entry : transformedEntries) {
                BlockPos rel = entry.getKey();
                BlockPos world = c1.offset(rel.getX(), rel.getY(), rel.getZ());
                placements.add(new AbstractMap.SimpleEntry<>(world, entry.getValue()));
            }
            return placements;
        }

        // Build a 3D lookup from rotated entries
        BlockState[][][] lookup =
            new BlockState[pSizeX][pSizeY][pSizeZ];
        // The lookup is indexed by rotated coordinates; entries outside the rotated bounds are
        // dropped and unset cells stay null.
        for (var entry : rotated.entries()) {
            BlockPos p = entry.getKey();
            int px = p.getX(), py = p.getY(), pz = p.getZ();
            if (px >= 0 && px < pSizeX && py >= 0 && py < pSizeY && pz >= 0 && pz < pSizeZ) {
                lookup[px][py][pz] = entry.getValue();
            }
        }

        boolean mirrorX = PatternTransforms.isMirrorX();
        boolean mirrorZ = PatternTransforms.isMirrorZ();

        int minX = Math.min(c1.getX(), c2.getX());
        int minY = Math.min(c1.getY(), c2.getY());
        int minZ = Math.min(c1.getZ(), c2.getZ());
        int maxX = Math.max(c1.getX(), c2.getX());
        int maxY = Math.max(c1.getY(), c2.getY());
        int maxZ = Math.max(c1.getZ(), c2.getZ());

        for (int bx = minX; bx <= maxX; bx++) {
            for (int by = minY; by <= maxY; by++) {
                for (int bz = minZ; bz <= maxZ; bz++) {
                    // Each world cell maps to a pattern cell by its offset from the box minimum
                    // modulo the size, so tiling starts at the minimum corner and not at corner 1.
                    // For example, bx-minX = 7 with size 3 reads column 1.
                    int px = ((bx - minX) % pSizeX + pSizeX) % pSizeX;
                    int py = ((by - minY) % pSizeY + pSizeY) % pSizeY;
                    int pz = ((bz - minZ) % pSizeZ + pSizeZ) % pSizeZ;

                    // Apply mirror
                    int lx = mirrorX ? (pSizeX - 1 - px) : px;
                    int lz = mirrorZ ? (pSizeZ - 1 - pz) : pz;

                    // The mirror flips the lookup index, so pSizeX 4 and px 1 read lx 2; the state
                    // read there is then passed through mirrorState. Rotation was already applied
                    // when the lookup was built.
                    BlockState state = lookup[lx][py][lz];
                    // Null cells are left out, so those world positions are not in the list and
                    // get no placement.
                    if (state != null) {
                        if (mirrorX) state = PatternTransforms.mirrorState(state, Mirror.FRONT_BACK);
                        if (mirrorZ) state = PatternTransforms.mirrorState(state, Mirror.LEFT_RIGHT);
                        placements.add(new AbstractMap.SimpleEntry<>(new BlockPos(bx, by, bz), state));
                    }
                }
            }
        }
        return placements;
    }

    /**
     * Compute STAMP placements — the full pattern at a single cursor position.
     * Returns rotated+mirrored entries offset to the target block + face direction.
     */
    public List<Map.Entry<BlockPos, BlockState>> computeStampPlacements(Minecraft mc) {
        PatternData pattern = getSelectedPattern();
        if (pattern == null) return null;

        HitResult hit = mc.hitResult;
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) return null;

        BlockHitResult blockHit = (BlockHitResult) hit;
        BlockPos target = blockHit.getBlockPos().relative(blockHit.getDirection());

        // Apply rotation + mirror to get the pattern blocks
        PatternTransforms.RotatedEntries rotated = applyRotation(pattern.getEntries(), pattern.getSizeX(), pattern.getSizeZ());
        List<Map.Entry<BlockPos, BlockState>> entries = applyMirror(rotated.entries(), rotated.sizeX(), rotated.sizeZ());
        // Empty is turned into null, so callers only have to check for null.
        if (entries.isEmpty()) return null;

        // Offset each entry's relative position from the target position
        List<Map.Entry<BlockPos, BlockState>> worldEntries = new ArrayList<>(entries.size());
        for (var entry : entries) {
            BlockPos rel = entry.getKey();
            worldEntries.add(new AbstractMap.SimpleEntry<>(
                target.offset(rel.getX(), rel.getY(), rel.getZ()), entry.getValue()));
        }

        return worldEntries;
    }

    /**
     * Places the selected pattern once at the crosshair without using the selection. Suppress-use
     * is set afterwards so holding use does not stamp again at once.
     */
    private void stampOnce(Minecraft mc) {
        refreshPatternList();
        if (patternList.isEmpty()) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.pattern.no_patterns"));
            return;
        }
        // The index is clamped here so a pattern exists before computeStampPlacements reads it.
        if (selectedPatternIndex < 0 || selectedPatternIndex >= patternList.size()) {
            selectedPatternIndex = 0;
        }
        List<Map.Entry<BlockPos, BlockState>> all = computeStampPlacements(mc);
        if (all == null) return;

        // Entries with a null state are removed before the count check, so the limit counts only
        // real blocks.
        List<Map.Entry<BlockPos, BlockState>> placements = new ArrayList<>(all.size());
        for (var entry : all) {
            if (entry.getValue() != null) {
                placements.add(entry);
            }
        }
        if (placements.isEmpty()) return;
        if (placements.size() > MAX_PLACEMENTS) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.too_many_blocks", placements.size()));
            return;
        }

        sendPlacementPacket(placements, fillMode);
        selection.setSuppressUse();
    }

    public void cancel() {
        selection.cancel();
    }

    /**
     * The suppress flags tick first, then validation, which checks the selection against the
     * current game state.
     */
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        selection.tickSuppressFlags(mc);

        selection.tickValidation(mc, PatternNamingScreen.class);
    }

    /**
     * Scroll with Ctrl+Alt changes the mirror, Ctrl the fill mode, Alt the pattern, and a plain
     * scroll the rotation. Returning true consumes every scroll while this controller gets input.
     */
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        if (ctrl && alt) {
            cycleMirror(direction);
        } else if (ctrl) {
            cycleFillMode(direction);
        } else if (alt) {
            cyclePattern(direction);
        } else {
            cycleRotation(direction);
        }
        return true;
    }

    /**
     * Returning false lets vanilla handle the right-click; returning true consumes it.
     */
    public boolean onUseItem() {
        // STAMP is stateless — always stamps when right-click-start is enabled
        if (subMode == PatternSubMode.STAMP) {
            if (!BuildBetterConfig.isRightClickStartsShapes()) return false;
            onActivate();
            setSuppressUseUntilRelease();
            return true;
        }
        // Not active — right click starts the selection only if enabled
        if (!isActive()) {
            // If right-click-starts-shapes is off, let it pass through as normal
            if (!BuildBetterConfig.isRightClickStartsShapes()) return false;
            // Lock the first corner
            onActivate();
            // If onActivate left the selection idle (no permission, no pattern, no target), the
            // click passes to vanilla.
            if (!isActive()) return false; // permission or validation failed
            // Advance straight on to awaiting the second corner
            onActivate();
            // The second onActivate above moves FIRST_LOCKED to AWAITING_SECOND, so one
            // right-click both fixes corner 1 and starts tracking corner 2.
            setSuppressUseUntilRelease();
            return true;
        }

        // Second-locked — right-click places/confirms
        if (isSecondLocked()) {
            // confirmPlace sets its own suppression, so it is not set again here.
            confirmPlace();
        } else {
            // First-locked or awaiting-second — treat right-click like left-click (advance phase)
            onActivate();
            setSuppressUseUntilRelease();
        }
        return true;
    }

    /**
     * Left-click matters only in FILL; in other modes an active selection still consumes the
     * attack, doing nothing else.
     */
    public boolean onAttack() {
        if (!isActive()) return false;

        // FILL state: left-click confirms clear (place AIR)
        if (isFillState()) {
            if (isSecondLocked()) {
                confirmClear();
            } else {
                onActivate(); // advance phase like use
            }
        }
        return true;
    }

    public boolean isActive() { return selection.isActive(); }
    public boolean canNudge() { return selection.isActive(); }
    public boolean shouldSuppressUse() { return selection.shouldSuppressUse(); }
    public boolean shouldSuppressAttack() { return selection.shouldSuppressAttack(); }
    /**
     * The normal block preview is hidden during a selection, and also whenever a non-SAMPLE mode
     * has a pattern selected, because the pattern preview is drawn then.
     */
    public boolean suppressesBlockPreview() {
        return isActive() || (getSubMode() != PatternSubMode.SAMPLE && getSelectedPattern() != null);
    }
    public int renderHud(GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y) {
        return PatternHudRenderer.render(graphics, mc, screenWidth, y, this);
    }
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 camPos) { PatternRenderer.render(poseStack, sink, camPos); }
    public void setSuppressUseUntilRelease() { selection.setSuppressUse(); }

    public PatternSubMode getSubMode() { return subMode; }
    public BlockPos getCorner1() { return selection.getCorner1(); }
    public FillMode getFillMode() { return fillMode; }

    public boolean isSampleState() { return selection.isActive() && subMode == PatternSubMode.SAMPLE; }
    public boolean isRepeatState() { return selection.isActive() && subMode == PatternSubMode.REPEAT; }
    public boolean isFillState() { return selection.isActive() && subMode == PatternSubMode.FILL; }
    public boolean isFirstLocked() { return selection.isFirstLocked(); }
    public boolean isSecondLocked() { return selection.isSecondLocked(); }

    /**
     * Bounds-checked, so a stale index after the list shrinks gives null instead of an exception.
     */
    public PatternData getSelectedPattern() {
        if (selectedPatternIndex >= 0 && selectedPatternIndex < patternList.size()) {
            return patternList.get(selectedPatternIndex);
        }
        return null;
    }

    public String getSelectedPatternName() {
        PatternData p = getSelectedPattern();
        // The fallback label is not translated.
        return p != null ? p.getName() : "None";
    }

    /** Returns the effective corner2, live-tracking if not second-locked. */
    public BlockPos getEffectiveCorner2(Minecraft mc) {
        // Both resolvers are the same crosshair lookup; the selection decides when to use them
        // instead of a locked corner 2.
        return selection.getEffectiveCorner2(mc, SelectionUtils::resolveTargetPos, SelectionUtils::resolveTargetPos);
    }

    /** Returns a dimension string for the current selection. */
    public String getDimensionsString(Minecraft mc) {
        BlockPos c1 = selection.getCorner1();
        BlockPos c2 = getEffectiveCorner2(mc);
        if (c1 == null || c2 == null) return null;
        return SelectionUtils.getDimensionString(c1, c2);
    }

    public void cycleFillMode(int direction) {
        fillMode = fillMode.cycle(direction);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.fill_mode", fillMode.getDisplayName()));
        }
    }

    public void cycleMirror(int direction) { PatternTransforms.cycleMirror(direction); }
    public void cycleRotation(int direction) { PatternTransforms.cycleRotation(direction); }

    public boolean isMirrorX() { return PatternTransforms.isMirrorX(); }
    public boolean isMirrorZ() { return PatternTransforms.isMirrorZ(); }
    public String getMirrorLabel() { return PatternTransforms.getMirrorLabel(); }
    public Rotation getRotation() { return PatternTransforms.getRotation(); }
    public String getRotationLabel() { return PatternTransforms.getRotationLabel(); }

    public PatternTransforms.RotatedEntries applyRotation(List<Map.Entry<BlockPos, BlockState>> entries, int sizeX, int sizeZ) {
        return PatternTransforms.applyRotation(entries, sizeX, sizeZ);
    }

    public List<Map.Entry<BlockPos, BlockState>> applyMirror(List<Map.Entry<BlockPos, BlockState>> entries, int sizeX, int sizeZ) {
        return PatternTransforms.applyMirror(entries, sizeX, sizeZ);
    }

    /**
     * Reloads from storage and keeps the index only while it is still in range; an empty list
     * resets it to -1.
     */
    public void refreshPatternList() {
        patternList = PatternStorage.listAll();
        if (patternList.isEmpty()) {
            selectedPatternIndex = -1;
        } else if (selectedPatternIndex < 0 || selectedPatternIndex >= patternList.size()) {
            selectedPatternIndex = 0;
        }
    }

    /**
     * Each state is encoded as its numeric block-state id; null states are skipped, so the packet
     * may hold fewer entries than the list.
     */
    private static void sendPlacementPacket(List<Map.Entry<BlockPos, BlockState>> placements, FillMode mode) {
        List<Map.Entry<BlockPos, Integer>> encoded = new ArrayList<>();
        for (var entry : placements) {
            if (entry.getValue() == null) continue;
            int stateId = Block.getId(entry.getValue());
            encoded.add(new AbstractMap.SimpleEntry<>(entry.getKey(), stateId));
        }
        PatternPlaceNetworking.sendPlacePacket(encoded, mode);
    }
}
