/*
 * Runs a volume fill on the server. After a permission check it orders the two corners into a box,
 * rejects boxes over the size limits, clamps the box to the world height and builds a ShapeTest
 * for the chosen shape, axis and variant. It then places blocks in each box cell that the shape
 * contains and whose fill-mode filter passes, drawing a random state from the weighted blocks when
 * the payload carries any. One sound plays at the box centre afterwards.
 */
package io.github.raldalio.buildbetter.network;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Server-side handler for volume fill.
 * Fills the selected shape within the bounding box, respecting fill mode.
 */
public class VolumeFillHandler {
    /**
     * Largest allowed cell count, 32768: 64x64x8 passes, while 64x64x9 (36864) is rejected.
     */
    private static final int MAX_VOLUME_SIZE = 256 * 128;
    private static final int MAX_AXIS_LENGTH = 64;

    public static void handle(VolumeFillPayload payload, Player player) {
        if (!BuildPermissions.canBuild(player)) {
            BuildbetterMod.LOGGER.warn("Unauthorized player {} tried to use volume fill",
                    player.getName().getString());
            return;
        }

        BlockState blockState = Block.stateById(payload.blockStateId());
        int fillMode = payload.fillModeId();
        ShapeType shapeType = payload.shapeType();
        ShapeAxis axis = payload.shapeAxis();
        int variantId = payload.variantId();
        List<int[]> weightedBlocks = payload.weightedBlocks();

        BlockPos c1 = payload.corner1();
        BlockPos c2 = payload.corner2();
        // Corners may arrive in any order; min/max let the loops run upward, and sizes count both
        // ends, so corners at x 5 and 2 give minX 2, maxX 5 and sizeX 4.
        int minX = Math.min(c1.getX(), c2.getX());
        int minY = Math.min(c1.getY(), c2.getY());
        int minZ = Math.min(c1.getZ(), c2.getZ());
        int maxX = Math.max(c1.getX(), c2.getX());
        int maxY = Math.max(c1.getY(), c2.getY());
        int maxZ = Math.max(c1.getZ(), c2.getZ());

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;
        if (sizeX > MAX_AXIS_LENGTH || sizeY > MAX_AXIS_LENGTH || sizeZ > MAX_AXIS_LENGTH) {
            BuildbetterMod.LOGGER.warn("Player {} tried volume fill exceeding axis limit: {}x{}x{}",
                    player.getName().getString(), sizeX, sizeY, sizeZ);
            return;
        }
        // Long product, though with each size capped at 64 it stays within int range.
        long volume = (long) sizeX * sizeY * sizeZ;
        if (volume > MAX_VOLUME_SIZE) {
            BuildbetterMod.LOGGER.warn("Player {} tried volume fill exceeding volume limit: {}",
                    player.getName().getString(), volume);
            return;
        }

        ServerLevel level = (ServerLevel) player.level();

        // Clamped after the size checks, so the limits apply to the requested box; if the box lies
        // wholly outside the world height, minY exceeds maxY and the y loop does nothing.
        minY = Math.max(minY, level.getMinY());
        maxY = Math.min(maxY, level.getMaxY());

        // Placing air counts as clearing, which turns off the keep-mode check and switches the
        // sound to a break sound.
        boolean isAir = blockState.isAir();
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        ShapeTest shape = ShapeTests.create(shapeType, axis, variantId, minX, minY, minZ, maxX, maxY, maxZ);

        fillShape(level, mutable, blockState, fillMode, isAir,
                minX, minY, minZ, maxX, maxY, maxZ, shape, weightedBlocks);

        // When clearing, stone's sound type is used for the break sound.
        SoundType soundType = isAir ? Blocks.STONE.defaultBlockState().getSoundType()
                                    : blockState.getSoundType();
        // Integer midpoint of the box, offset by 0.5 below to the centre of that block.
        int sfxX = (minX + maxX) / 2;
        int sfxY = (minY + maxY) / 2;
        int sfxZ = (minZ + maxZ) / 2;
        level.playSound(null, sfxX + 0.5, sfxY + 0.5, sfxZ + 0.5,
                isAir ? soundType.getBreakSound() : soundType.getPlaceSound(),
                SoundSource.BLOCKS, (soundType.getVolume() + 1.0f) / 2.0f, soundType.getPitch() * 0.8f);
    }

    private static void fillShape(ServerLevel level, BlockPos.MutableBlockPos mutable,
                                  BlockState blockState, int fillMode, boolean isAir,
                                  int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                                  ShapeTest shape, List<int[]> weightedBlocks) {
        // The weights are summed once, so each pick needs only one random roll.
        boolean hasWeighted = !weightedBlocks.isEmpty();
        int totalWeight = 0;
        if (hasWeighted) {
            for (int[] entry : weightedBlocks) {
                totalWeight += entry[1];
            }
        }
        RandomSource random = level.getRandom();

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Cells outside the shape are skipped before any world read.
                    if (!shape.contains(x, y, z)) continue;

                    mutable.set(x, y, z);

                    // In keep mode when filling (not clearing), skip existing non-replaceable blocks
                    if (!isAir && fillMode == 0) {
                        // Air and replaceable blocks are still overwritten; any other block is
                        // left as it was.
                        BlockState existing = level.getBlockState(mutable);
                        if (!existing.isAir() && !existing.canBeReplaced()) {
                            continue;
                        }
                    }

                    // The shape decides whether this cell belongs to the selected fill mode.
                    if (shape.passesFilter(x, y, z, fillMode)) {
                        BlockState toPlace = blockState;
                        // A total weight of zero or less falls back to the single block state,
                        // which also keeps nextInt from getting a bound that is not positive.
                        if (hasWeighted && totalWeight > 0) {
                            toPlace = Block.stateById(pickWeightedBlockState(weightedBlocks, totalWeight, random));
                        }
                        // Only the client-update flag is passed.
                        level.setBlock(mutable, toPlace, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Picks an entry with probability weight/total: with weights 3 and 1, a roll of 0–2 returns
     * the first id and a roll of 3 returns the second.
     */
    private static int pickWeightedBlockState(List<int[]> weightedBlocks, int totalWeight, RandomSource random) {
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        for (int[] entry : weightedBlocks) {
            cumulative += entry[1];
            if (roll < cumulative) {
                return entry[0];
            }
        }
        // Reached only if no running sum exceeds the roll.
        return weightedBlocks.getLast()[0];
    }
}
