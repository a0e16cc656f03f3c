package io.github.raldalio.buildbetter.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.PositionOverride;
import io.github.raldalio.buildbetter.client.RandomBlockController;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;

/** The mod's mixins as the stand-in Mixin agent applies them, each job failing if its mixin is not applied. */
class MixinsTest {
    private final Game game = new Game("fabric");

    @Test
    void scrolledStairsStateIsThePlacementStateAndIsPlaced() {
        game.run("give minecraft:oak_stairs", "lookat 0 -1 -3", "tick");
        assertEquals("[actionbar] > half < (bottom)\n", game.printed("scroll 1 alt"));
        game.run("scroll 1 ctrl");

        Minecraft mc = game.mc();
        BlockItem stairs = (BlockItem) mc.player.getMainHandItem().getItem();
        BlockState placement = ((BlockItemAccessor) stairs).invokeGetPlacementState(new BlockPlaceContext(
                mc.player, InteractionHand.MAIN_HAND, mc.player.getMainHandItem(), (BlockHitResult) mc.hitResult));
        assertEquals(Half.TOP, placement.getValue(BlockStateProperties.HALF));

        game.run("use");
        assertEquals(placement, game.block(0, 0, -3));
    }

    @Test
    void anArrowKeyInNudgeModeMovesTheHeldBlockAndGoesNoFurther() {
        game.run("give stone", "lookat 0 -1 -3", "key H");
        assertEquals(new BlockPos(0, 0, -3), PositionOverride.getGridPos());

        game.run("keydown RIGHT");
        assertEquals(new BlockPos(1, 0, -3), PositionOverride.getGridPos());
        assertFalse(game.mc().keyboardHandler.isHeld(InputConstants.KEY_RIGHT));
        game.run("keyup RIGHT", "key H");
    }

    @Test
    void theEmptyRandomSlotSkipsTheClickAndDelaysTheNext() throws Exception {
        game.run("give stone 5 0", "slot 0", "lookat 0 -1 -3");
        RandomBlockController.setSlotWeights(List.of(
                new RandomBlockController.SlotWeight(0, 0), new RandomBlockController.SlotWeight(RandomBlockController.EMPTY_SLOT, 1)));
        RandomBlockController.setEnabled(true);
        RandomBlockController.pickAndApplyNext();

        game.run("keydown key.use", "tick");
        var delay = Minecraft.class.getDeclaredField("rightClickDelay");
        delay.setAccessible(true);
        assertEquals(4, delay.getInt(game.mc()));
        assertTrue(game.block(0, 0, -3).isAir());
        game.run("keyup key.use");
        RandomBlockController.setEnabled(false);
        assertEquals(Blocks.STONE, game.block(0, -1, -3).getBlock());
    }
}
