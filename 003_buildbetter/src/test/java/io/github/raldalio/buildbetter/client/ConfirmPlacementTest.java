/*
 * Checks the two confirming placement modes against the block world. HOLD_TO_PREVIEW shows the
 * ghost while use is held and places on release; CLICK_AND_RELEASE shows it after one click and
 * places on the next. Each test sets the mode on the static PlacementManager itself. The
 * after-test hook puts PREVIEW back and lifts SHIFT, so the next test starts with the player not
 * sneaking.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Confirm before placing, in HOLD_TO_PREVIEW (place on release) and CLICK_AND_RELEASE (place on the second click). */
class ConfirmPlacementTest {
    private final Game game = new Game("fabric");

    @AfterEach
    void back() {
        game.run("keyup SHIFT");
        PlacementManager.setMode(PlacementMode.PREVIEW);
    }

    @Test
    void holdPlacesOnReleaseAndClickAndReleaseOnTheSecondClick() {
        PlacementManager.setMode(PlacementMode.HOLD_TO_PREVIEW);
        game.run("give stone 64", "lookat 0 -1 -3", "tick");
        assertFalse(game.run("render").contains("[geometry]"));
        // Four ticks of held use show the ghost but place nothing; only the keyup and tick that
        // follow put the stone at 0,0,-3.
        game.run("keydown key.use", "tick 4");
        assertTrue(game.block(0, 0, -3).isAir());
        assertTrue(game.run("render").contains("[geometry] translucent_moving_block: 24 vertices"));
        game.run("keyup key.use", "tick");
        assertEquals(Blocks.STONE, game.block(0, 0, -3).getBlock());

        PlacementManager.setMode(PlacementMode.CLICK_AND_RELEASE);
        // The first use only queues the placement at 1,0,-3 and draws its ghost; the second use
        // places it and removes the ghost geometry.
        game.run("lookat 1 -1 -3", "tick", "use");
        assertTrue(game.block(1, 0, -3).isAir());
        assertTrue(game.run("render").contains("[geometry] translucent_moving_block: 24 vertices"));
        game.run("use");
        assertEquals(Blocks.STONE, game.block(1, 0, -3).getBlock());
        assertFalse(game.run("render").contains("[geometry]"));
    }

    @Test
    void aPendingPlacementIsDroppedWhenTheHeldItemChangesOrAScreenOpens() {
        PlacementManager.setMode(PlacementMode.CLICK_AND_RELEASE);
        // The first use queues a stone placement, and switching to slot 1 drops it. The next use
        // then queues dirt instead of placing, so only the third use places the dirt.
        game.run("give stone 64 0", "give dirt 64 1", "slot 0", "lookat 0 -1 -3", "tick", "use", "slot 1", "tick", "use");
        assertTrue(game.block(0, 0, -3).isAir());
        game.run("use");
        assertEquals(Blocks.DIRT, game.block(0, 0, -3).getBlock());

        PlacementManager.setMode(PlacementMode.HOLD_TO_PREVIEW);
        // Pressing B while use is held drops the pending placement, so releasing use eight ticks
        // later leaves 1,0,-3 empty.
        game.run("lookat 1 -1 -3", "tick", "keydown key.use", "tick", "keydown B", "tick 8", "keyup key.use", "tick");
        assertTrue(game.block(1, 0, -3).isAir());
        game.run("keyup B", "tick");
    }

    @Test
    void aBlockWithAMenuTakesTheClickUnlessThePlayerSneaks() {
        PlacementManager.setMode(PlacementMode.HOLD_TO_PREVIEW);
        // Without sneaking, use on the chest opens its menu instead of starting a placement.
        game.run("setblock 0 0 -3 minecraft:chest", "give stone", "lookat 0 0 -3", "tick", "use");
        assertTrue(game.run("screen").contains("Screen \"Chest\""));
        // With SHIFT down, the held use previews stone at 0,0,-2, the block in front of the chest,
        // and placing waits for the release.
        game.run("close", "keydown SHIFT", "keydown key.use", "tick 3");
        assertTrue(game.block(0, 0, -2).isAir());
        game.run("keyup key.use", "tick");
        assertEquals(Blocks.STONE, game.block(0, 0, -2).getBlock());
    }
}
