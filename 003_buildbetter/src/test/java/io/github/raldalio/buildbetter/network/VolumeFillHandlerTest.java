/*
 * Calls VolumeFillHandler.handle directly for a creative player, without sending the payload
 * through a codec, to check the size limits and fill modes the handler applies. Every fill uses a
 * cubish box along Y with variant 0. Mode 1 replaces whatever is in the box. Mode 0 keeps solid
 * blocks but still fills replaceable ones, and it still clears them when the block is air. An
 * optional list of block state id and weight pairs picks the blocks placed.
 */
package io.github.raldalio.buildbetter.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.raldalio.buildbetter.ServerHarness;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The limits and fill modes the server checks before it fills a box. */
class VolumeFillHandlerTest {
    private final ServerHarness game = new ServerHarness();
    /**
     * Created per test instance, alongside the harness whose level it acts in.
     */
    private final ServerPlayer player = game.player(GameType.CREATIVE);
    private final int stone = Block.getId(Blocks.STONE.defaultBlockState());

    /**
     * Both corners are inclusive; the weighted list holds pairs of block state id and weight, and
     * an empty list leaves the single block state id in charge.
     */
    private void fill(BlockPos c1, BlockPos c2, int blockStateId, int fillMode, List<int[]> weighted) {
        VolumeFillHandler.handle(new VolumeFillPayload(c1, c2, blockStateId, fillMode,
                ShapeType.CUBISH.ordinal(), ShapeAxis.Y.ordinal(), 0, weighted), player);
    }

    private Block at(int x, int y, int z) {
        return game.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void refusesASideOver64AndAVolumeOver32768() {
        // From x 0 to 64 inclusive is 65 blocks, one over the 64-block side limit, so nothing is
        // placed and the origin stays air.
        fill(new BlockPos(0, 0, 0), new BlockPos(64, 0, 0), stone, 1, List.of());
        assertEquals(Blocks.AIR, at(0, 0, 0));

        // Each side is within 64, but 64 x 9 x 64 is 36864 blocks, over 32768, so this box is
        // refused as a whole.
        fill(new BlockPos(0, 0, 0), new BlockPos(63, 8, 63), stone, 1, List.of());
        assertEquals(Blocks.AIR, at(0, 0, 0));

        // 64 x 1 x 64 is 4096 blocks, within both limits, and stone at (63,0,63) shows the far
        // corner is included.
        fill(new BlockPos(0, 0, 0), new BlockPos(63, 0, 63), stone, 1, List.of());
        assertEquals(Blocks.STONE, at(63, 0, 63));
    }

    @Test
    void keepSkipsSolidBlocksButFillsReplaceableOnes() {
        game.level.setBlock(new BlockPos(0, 0, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        game.level.setBlock(new BlockPos(1, 0, 0), Blocks.SHORT_GRASS.defaultBlockState(), Block.UPDATE_ALL);

        // Mode 0 over x 0..2 meets dirt, short grass and air: the dirt stays, while the
        // replaceable grass and the air both become stone.
        fill(new BlockPos(0, 0, 0), new BlockPos(2, 0, 0), stone, 0, List.of());

        assertEquals(Blocks.DIRT, at(0, 0, 0));
        assertEquals(Blocks.STONE, at(1, 0, 0));
        assertEquals(Blocks.STONE, at(2, 0, 0));
    }

    @Test
    void clearingRemovesSolidBlocksEvenInKeepMode() {
        game.level.setBlock(new BlockPos(0, 0, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);

        // Sending air as the block in mode 0 still removes the dirt, so clearing ignores the keep
        // rule.
        fill(new BlockPos(0, 0, 0), new BlockPos(1, 1, 1), Block.getId(Blocks.AIR.defaultBlockState()), 0, List.of());

        assertEquals(Blocks.AIR, at(0, 0, 0));
    }

    @Test
    void weightedFillDrawsOnlyFromBlocksWithWeight() {
        BlockState glass = Blocks.GLASS.defaultBlockState();
        // Glass has weight 3 and dirt weight 0, so every draw should land on glass even though
        // stone is also passed as the block id.
        fill(new BlockPos(0, 0, 0), new BlockPos(3, 3, 3), stone, 1,
                List.of(new int[] {Block.getId(glass), 3}, new int[] {Block.getId(Blocks.DIRT.defaultBlockState()), 0}));

        // Only the top layer, y = 3, is checked: 16 cells that must all be glass, none dirt or
        // stone.
        for (int x = 0; x <= 3; x++) {
            for (int z = 0; z <= 3; z++) {
                assertEquals(Blocks.GLASS, at(x, 3, z));
            }
        }
    }
}
