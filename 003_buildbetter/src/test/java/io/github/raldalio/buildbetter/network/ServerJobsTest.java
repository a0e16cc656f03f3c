package io.github.raldalio.buildbetter.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.ServerHarness;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The three server jobs, each payload sent through its registered codec to the handler the Fabric entrypoint set. */
class ServerJobsTest {
    private final ServerHarness game = new ServerHarness();

    @Test
    void sphereFillFillsExactlyTheShapeCellsForACreativePlayer() {
        BlockState glass = Blocks.GLASS.defaultBlockState();
        game.level.setBlock(new BlockPos(0, 0, 0), glass, 3);

        game.send(game.player(GameType.CREATIVE), new VolumeFillPayload(new BlockPos(0, 0, 0), new BlockPos(4, 4, 4),
                Block.getId(Blocks.STONE.defaultBlockState()), 1, ShapeType.SPHEREISH.ordinal(), ShapeAxis.Y.ordinal(), 0));

        ShapeTest sphere = ShapeTests.create(ShapeType.SPHEREISH, ShapeAxis.Y, 0, 0, 0, 0, 4, 4, 4);
        int filled = 0;
        for (int x = 0; x <= 4; x++) {
            for (int y = 0; y <= 4; y++) {
                for (int z = 0; z <= 4; z++) {
                    BlockState expected = sphere.contains(x, y, z) ? Blocks.STONE.defaultBlockState()
                            : x + y + z == 0 ? glass : Blocks.AIR.defaultBlockState();
                    assertEquals(expected, game.level.getBlockState(new BlockPos(x, y, z)), x + " " + y + " " + z);
                    filled += sphere.contains(x, y, z) ? 1 : 0;
                }
            }
        }
        assertTrue(filled > 0 && filled < 125);
    }

    @Test
    void fillFromASurvivalPlayerChangesNothing() {
        game.send(game.player(GameType.SURVIVAL), new VolumeFillPayload(new BlockPos(0, 0, 0), new BlockPos(4, 4, 4),
                Block.getId(Blocks.STONE.defaultBlockState()), 1, ShapeType.CUBISH.ordinal(), ShapeAxis.Y.ordinal(), 0));

        assertEquals(Blocks.AIR.defaultBlockState(), game.level.getBlockState(new BlockPos(2, 2, 2)));
    }

    @Test
    void patternPlaceKeepLeavesSolidBlocksAndReplaceOverwritesThem() {
        ServerPlayer player = game.player(GameType.CREATIVE);
        BlockPos free = new BlockPos(0, 0, 0);
        BlockPos taken = new BlockPos(1, 0, 0);
        game.level.setBlock(taken, Blocks.DIRT.defaultBlockState(), 3);
        int planks = Block.getId(Blocks.OAK_PLANKS.defaultBlockState());
        List<Map.Entry<BlockPos, Integer>> placements =
                List.of(new AbstractMap.SimpleEntry<>(free, planks), new AbstractMap.SimpleEntry<>(taken, planks));

        game.send(player, new PatternPlacePayload(placements, FillMode.KEEP.ordinal()));
        assertEquals(Blocks.OAK_PLANKS, game.level.getBlockState(free).getBlock());
        assertEquals(Blocks.DIRT, game.level.getBlockState(taken).getBlock());

        game.send(player, new PatternPlacePayload(placements, FillMode.REPLACE.ordinal()));
        assertEquals(Blocks.OAK_PLANKS, game.level.getBlockState(taken).getBlock());
    }

    @Test
    void paintingPlaceHangsTheVariantOnTheWallAndRefusesAVerticalFace() {
        ServerPlayer player = game.player(GameType.SURVIVAL);
        player.getInventory().setItem(0, new ItemStack(Items.PAINTING, 2));
        BlockPos wall = new BlockPos(0, 1, -3);
        game.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        Identifier kebab = Identifier.withDefaultNamespace("kebab");

        game.send(player, new PaintingPlacePayload(wall, Direction.UP.get3DDataValue(), kebab));
        assertTrue(game.level.getEntities().isEmpty());

        game.send(player, new PaintingPlacePayload(wall, Direction.SOUTH.get3DDataValue(), kebab));
        Painting painting = (Painting) game.level.getEntities().getFirst();
        assertEquals(Direction.SOUTH, painting.getDirection());
        assertEquals(wall.relative(Direction.SOUTH), painting.blockPosition());
        assertEquals(kebab, BuiltInRegistries.PAINTING_VARIANT.getKey(painting.getVariant().value()));
        assertEquals(1, player.getMainHandItem().getCount());
    }
}
