/*
 * Server handler for bulk pattern placement. After a permission check and a size cap, it writes
 * each listed state at its position. It skips positions outside the level's height and, in KEEP
 * mode, occupied cells that cannot be replaced. It tracks the average position of every write and
 * the last non-air state, then plays one place sound at that average point.
 */
package io.github.raldalio.buildbetter.network;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.BuildbetterMod;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public class PatternPlaceHandler {
    public static void handle(PatternPlacePayload payload, Player player) {
        if (!BuildPermissions.canBuild(player)) {
            BuildbetterMod.LOGGER.warn("Unauthorized player {} tried to use pattern place", player.getName().getString());
            return;
        }

        // Lists longer than MAX_PLACEMENTS (32768) are rejected whole rather than truncated.
        if (payload.placements().size() > PatternPlacePayload.MAX_PLACEMENTS) {
            BuildbetterMod.LOGGER.warn("Player {} tried pattern place with too many blocks: {}",
                    player.getName().getString(), payload.placements().size());
            return;
        }

        FillMode fillMode = payload.fillMode();
        ServerLevel level = (ServerLevel) player.level();
        long sumX = 0;
        long sumY = 0;
        long sumZ = 0;
        int placed = 0;
        BlockState lastPlaced = Blocks.STONE.defaultBlockState();

        for (Map.Entry<BlockPos, Integer> entry : payload.placements()) {
            BlockPos pos = entry.getKey();
            BlockState blockState = Block.stateById(entry.getValue());
            // Both height bounds are inclusive, so entries at exactly getMinY() or getMaxY() are
            // still placed.
            if (pos.getY() < level.getMinY() || pos.getY() > level.getMaxY()) {
                continue;
            }

            // Air entries clear their cell in every fill mode; KEEP protects cells only from
            // non-air writes.
            boolean isClear = blockState.isAir();

            if (!isClear && fillMode == FillMode.KEEP) {
                BlockState existing = level.getBlockState(pos);
                // In KEEP mode, air or replaceable existing blocks are overwritten; any other
                // block stays and the entry is skipped.
                if (!existing.isAir() && !existing.canBeReplaced()) {
                    continue;
                }
            }

            level.setBlock(pos, blockState, Block.UPDATE_ALL);
            // The sums are long because 32768 coordinates near 30,000,000 add up to about 9.8e11,
            // which would overflow an int.
            sumX += pos.getX();
            sumY += pos.getY();
            sumZ += pos.getZ();
            placed++;
            // Cleared cells count toward the centre but not the sound. If only air was written,
            // the sound is stone's.
            if (!isClear) {
                lastPlaced = blockState;
            }
        }

        if (placed > 0) {
            // The +0.5 moves the average to the block centre. For example, writes at x=0 and x=3
            // give 1.5 + 0.5 = 2.0.
            double cx = sumX / (double) placed + 0.5;
            double cy = sumY / (double) placed + 0.5;
            double cz = sumZ / (double) placed + 0.5;
            SoundType soundType = lastPlaced.getSoundType();
            // The null player sends the sound to everyone nearby, including the sender. A sound
            // type with volume 1.0 and pitch 1.0 plays at volume 1.0 and pitch 0.8.
            level.playSound(null, cx, cy, cz, soundType.getPlaceSound(), SoundSource.BLOCKS,
                    (soundType.getVolume() + 1.0f) / 2.0f, soundType.getPitch() * 0.8f);
        }
    }
}
