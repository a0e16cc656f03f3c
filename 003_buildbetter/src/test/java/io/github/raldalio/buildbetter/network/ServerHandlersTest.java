/*
 * Checks that payloads sent through ServerHarness reach the server handlers and change the level
 * only when the handler accepts them. A fill from a survival player must leave the box as air. A
 * painting placement must be refused on an upward face and accepted on a side face, where it hangs
 * the requested variant and uses up one painting item. Each test gets its own harness through the
 * field below, so state in the level never carries over between tests.
 */
package io.github.raldalio.buildbetter.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.ServerHarness;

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
import org.junit.jupiter.api.Test;

/** The server handlers, each payload sent through its registered codec to the handler the Fabric entrypoint set. */
class ServerHandlersTest {
    /**
     * JUnit makes a new test instance for each test method by default, so every test starts from
     * an empty level with no entities.
     */
    private final ServerHarness game = new ServerHarness();

    @Test
    void fillFromASurvivalPlayerChangesNothing() {
        // Corners (0,0,0) and (4,4,4) give a 5x5x5 box of stone with fill mode 1, the mode
        // VolumeFillHandlerTest uses to fill from a creative player; only the survival game mode
        // makes this one different.
        game.send(game.player(GameType.SURVIVAL), new VolumeFillPayload(new BlockPos(0, 0, 0), new BlockPos(4, 4, 4),
                Block.getId(Blocks.STONE.defaultBlockState()), 1, ShapeType.CUBISH.ordinal(), ShapeAxis.Y.ordinal(), 0));

        // (2,2,2) is the centre of the 5-block box, so air there shows the whole fill was refused
        // rather than only cut short.
        assertEquals(Blocks.AIR.defaultBlockState(), game.level.getBlockState(new BlockPos(2, 2, 2)));
    }

    @Test
    void paintingPlaceHangsTheVariantOnTheWallAndRefusesAVerticalFace() {
        ServerPlayer player = game.player(GameType.SURVIVAL);
        // The stack holds two paintings in slot 0, which is the main hand of a fresh player, so a
        // count of 1 at the end proves exactly one was used.
        player.getInventory().setItem(0, new ItemStack(Items.PAINTING, 2));
        BlockPos wall = new BlockPos(0, 1, -3);
        game.level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        Identifier kebab = Identifier.withDefaultNamespace("kebab");

        // An upward face is the top of the block, not a wall, so this request must spawn nothing
        // and must keep both paintings.
        game.send(player, new PaintingPlacePayload(wall, Direction.UP.get3DDataValue(), kebab));
        assertTrue(game.level.getEntities().isEmpty());

        // The same wall and variant on the south face is the request that succeeds, so only the
        // face differs from the refused one.
        game.send(player, new PaintingPlacePayload(wall, Direction.SOUTH.get3DDataValue(), kebab));
        Painting painting = (Painting) game.level.getEntities().getFirst();
        assertEquals(Direction.SOUTH, painting.getDirection());
        // The painting sits one block out from the clicked face: (0,1,-3) stepped south gives
        // (0,1,-2).
        assertEquals(wall.relative(Direction.SOUTH), painting.blockPosition());
        assertEquals(kebab, BuiltInRegistries.PAINTING_VARIANT.getKey(painting.getVariant().value()));
        // Two paintings minus this single placement leaves 1, which also shows the refused attempt
        // took none.
        assertEquals(1, player.getMainHandItem().getCount());
    }
}
