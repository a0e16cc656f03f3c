/*
 * Checks two input paths that only the mod's mixins supply. An arrow key moves a held block
 * without reaching the keyboard handler, and a random pick of the empty slot leaves the use click
 * unplaced while still setting the click delay.
 */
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
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The mod's mixins as the stand-in Mixin agent applies them, each test failing if its mixin is not applied. */
class MixinsTest {
    private final Game game = new Game("fabric");

    @Test
    void anArrowKeyInNudgeModeMovesTheHeldBlockAndGoesNoFurther() {
        game.run("give stone", "lookat 0 -1 -3", "key H");
        // H holds the block on the cell above the one looked at.
        assertEquals(new BlockPos(0, 0, -3), PositionOverride.getGridPos());

        game.run("keydown RIGHT");
        assertEquals(new BlockPos(1, 0, -3), PositionOverride.getGridPos());
        // The arrow press moves the block one step along X and is not left held by the keyboard
        // handler.
        assertFalse(game.mc().keyboardHandler.isHeld(InputConstants.KEY_RIGHT));
        game.run("keyup RIGHT", "key H");
    }

    @Test
    void theEmptyRandomSlotSkipsTheClickAndDelaysTheNext() throws Exception {
        game.run("give stone 5 0", "slot 0", "lookat 0 -1 -3");
        // Slot 0 has weight 0 and the empty slot has weight 1, so the pick can only land on the
        // empty slot.
        RandomBlockController.setSlotWeights(List.of(
                new RandomBlockController.SlotWeight(0, 0), new RandomBlockController.SlotWeight(RandomBlockController.EMPTY_SLOT, 1)));
        RandomBlockController.setEnabled(true);
        RandomBlockController.pickAndApplyNext();

        game.run("keydown key.use", "tick");
        // rightClickDelay is private in Minecraft, so it is read through reflection.
        var delay = Minecraft.class.getDeclaredField("rightClickDelay");
        delay.setAccessible(true);
        // The skipped click still sets a delay of 4 ticks before the next one.
        assertEquals(4, delay.getInt(game.mc()));
        assertTrue(game.block(0, 0, -3).isAir());
        game.run("keyup key.use");
        RandomBlockController.setEnabled(false);
        // The block that was looked at is unchanged once random mode is off.
        assertEquals(Blocks.STONE, game.block(0, -1, -3).getBlock());
    }
}
