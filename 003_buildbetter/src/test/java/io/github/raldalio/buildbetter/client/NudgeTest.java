/*
 * Checks the nudge hold. H freezes the ghost at its current target, arrow keys and PgUp/PgDn shift
 * it relative to the facing, and use places at the shifted spot and ends the hold. Other cases
 * cover H releasing the hold and no hold without a block in hand or a target. They also cover the
 * hold ending when the held item changes, and placement beyond reach, which differs between
 * creative and survival. After each test the game mode returns to creative and the hold is
 * released, so static state does not carry over.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** H holds the ghost, the arrows and PgUp/PgDn move it relative to the facing, use places it there. */
class NudgeTest {
    private final Game game = new Game("fabric");

    @BeforeEach
    void preview() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
    }

    @AfterEach
    void back() {
        game.run("gamemode creative");
        FreePlacementController.release();
    }

    @Test
    void hHoldsTheGhostThatTheKeysMoveRelativeToTheFacingAndUsePlacesItThere() {
        game.run("give stone 64", "lookat 0 -1 -3", "tick", "key H", "press RIGHT", "press RIGHT", "press PAGEUP");
        // Facing north from the origin, two RIGHTs move the ghost east from 0,0,-3 to 2,0,-3, and
        // PAGEUP lifts it to 2,1,-3.
        assertEquals(new BlockPos(2, 1, -3), PositionOverride.getGridPos());
        game.run("use");
        // Only one stone lands in the surrounding region, so the nudged block is the only one
        // placed.
        assertEquals("1 minecraft:stone", game.run("count -3 0 -5 3 2 -1").lines().toList().getLast());
        assertEquals(Blocks.STONE, game.block(2, 1, -3).getBlock());
        assertFalse(PositionOverride.isActive());

        // Facing east, the player's right is south and forward is east.
        game.run("lookat 3 -1 0", "tick", "key H", "press RIGHT", "press UP", "press PAGEDOWN", "press PAGEUP", "press PAGEUP", "use");
        // Starting from 3,0,0: RIGHT moves it to 3,0,1, UP moves it forward to 4,0,1, and one
        // PAGEDOWN with two PAGEUPs nets one layer up, ending at 4,1,1.
        assertEquals(Blocks.STONE, game.block(4, 1, 1).getBlock());
    }

    @Test
    void hAgainReleasesAndDoesNothingWithoutABlockOrATarget() {
        // The second H drops the hold, so the later RIGHT moves nothing and use places at the
        // looked-at 0,0,-3.
        game.run("give stone 64", "lookat 0 -1 -3", "tick", "key H", "press RIGHT", "key H");
        assertFalse(PositionOverride.isActive());
        game.run("press RIGHT", "use");
        assertEquals(Blocks.STONE, game.block(0, 0, -3).getBlock());

        // An empty hand, or facing the sky with no target, gives no hold.
        game.run("give air", "tick", "key H");
        assertFalse(PositionOverride.isActive());
        game.run("give stone", "tp 0.5 0 0.5 0 -90", "tick", "key H");
        assertFalse(PositionOverride.isActive());
    }

    @Test
    void theHoldEndsWhenTheHeldItemChanges() {
        game.run("give stone 1 0", "give dirt 1 1", "slot 0", "lookat 0 -1 -3", "tick", "key H");
        assertTrue(PositionOverride.isActive());
        game.run("slot 1", "tick");
        assertFalse(PositionOverride.isActive());
    }

    @Test
    void outOfReachACreativePlayerPlacesByCommandAndASurvivalPlayerCannot() {
        // Two UPs move the ghost to 0,0,-5 and six PAGEUPs raise it to 0,6,-5, out of reach.
        // Creative still places it there, with the stairs facing north.
        game.run("give oak_stairs 64", "lookat 0 -1 -3", "tick", "key H", "press UP", "press UP");
        for (int i = 0; i < 6; i++) {
            game.run("press PAGEUP");
        }
        game.run("use");
        assertEquals("minecraft:oak_stairs[facing=north,half=bottom,shape=straight,waterlogged=false]", game.block(0, 6, -5).toString());

        // In survival, four UPs carry the ghost to 0,0,-7; it shows no_place and use leaves the
        // spot empty.
        game.run("gamemode survival", "tick", "key H", "press UP", "press UP", "press UP", "press UP");
        assertTrue(game.run("render").contains("no_place.png"));
        game.run("use");
        assertTrue(game.block(0, 0, -7).isAir());
    }
}
