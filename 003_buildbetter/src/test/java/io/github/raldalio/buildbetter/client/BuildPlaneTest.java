/*
 * Drives a Game through launcher commands to check the build plane: J locks placing to the layer
 * under the crosshair, Ctrl+Alt+scroll shifts that layer, and J again turns it off. Each test gets
 * a fresh Game from the field initializer. Setup puts placement into PREVIEW with NUDGE hold mode,
 * gives a stack of stone, and sets the stone block at 1,0,-1 that the first test later aims at.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The J key locks single placements (and their ghost) to the layer looked at; Ctrl+Alt+scroll moves it. */
class BuildPlaneTest {
    private final Game game = new Game("fabric");

    @BeforeEach
    void preview() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        game.run("give stone 64", "setblock 1 0 -1 minecraft:stone");
    }

    @AfterEach
    void off() {
        // BuildPlane state is static and outlives the test instance, so it is switched off after
        // every test; a plane left on would lock placements in the next test's Game.
        BuildPlane.deactivate();
    }

    @Test
    void jLocksPlacingToTheFloorLayerUntilScrolledOrTurnedOff() {
        game.run("lookat 0 -1 -3", "tick");
        // Aiming down at 0,-1,-3 hits the top of the floor block, so the plane locks to the layer
        // above it, Y = 0, and the next use puts stone at 0,0,-3.
        assertEquals("[actionbar] Build plane: Y = 0\n", game.printed("key J"));
        String frame = game.run("render");
        assertTrue(frame.contains(" Build plane: Y = 0\n") && frame.contains("[J] Turn off build plane\n"), frame);
        game.run("use");
        assertEquals(Blocks.STONE, game.block(0, 0, -3).getBlock());

        game.run("lookat 1 0 -1", "tick");
        // The top of the stone at 1,0,-1 would place into Y = 1, off the locked layer, so the
        // ghost carries the no_place texture and use leaves 1,1,-1 empty.
        assertTrue(game.run("render").contains("no_place.png"));
        game.run("use");
        assertTrue(game.block(1, 1, -1).isAir());

        // One notch with Ctrl and Alt raises the plane from Y = 0 to Y = 1, which turns the same
        // target into an allowed placement.
        assertEquals("[actionbar] Build plane: Y = 1\n", game.printed("scroll 1 ctrl alt"));
        assertFalse(game.run("render").contains("no_place.png"));
        game.run("use");
        assertEquals(Blocks.STONE, game.block(1, 1, -1).getBlock());

        assertEquals("[actionbar] Build plane off\n", game.printed("key J"));
        assertFalse(game.run("render").contains("Build plane"));
        // With the plane off, a target on the floor places normally again.
        game.run("lookat -1 -1 -3", "tick", "use");
        assertEquals(Blocks.STONE, game.block(-1, 0, -3).getBlock());
    }

    @Test
    void aWallGivesAPlaneAcrossItsFaceAndTheSkyGivesNone() {
        // Teleporting with pitch -90 leaves no block in the crosshair, so J prints nothing and the
        // plane stays inactive.
        game.run("tp 0.5 0 0.5 0 -90", "tick");
        assertEquals("", game.printed("key J"));
        assertFalse(BuildPlane.isActive());

        game.run("setblock 3 0 0 minecraft:stone", "lookat 3 0 0", "tick");
        // Looking from the origin at the stone at 3,0,0 hits its west face, which gives a plane on
        // the X axis at X = 2, the column in front of that face.
        assertEquals("[actionbar] Build plane: X = 2\n", game.printed("key J"));
        assertEquals(Direction.Axis.X, BuildPlane.getAxis());
    }
}
