/*
 * Checks that a disconnect clears the stencil and an unfinished shape fill, but leaves the chosen
 * hold mode as it was. It also checks that placing outside the former stencil works again after
 * the rejoin.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Fabric's DISCONNECT hook drops the session's selections and the stencil; other modes stay. */
class DisconnectTest {
    private final Game game = new Game("fabric");

    @Test
    void disconnectClearsTheStencilAndAStartedShapeSoPlacingOutsideWorksAgain() {
        FreePlacementController.setHoldMode(HoldMode.STENCIL);
        // In STENCIL mode, the H presses at two targets set up a stencil. The use at 0,0,2 that
        // follows in NUDGE mode lies outside it and places nothing.
        game.run("give stone", "lookat 0 -1 -2", "tick", "key H", "key H", "lookat 1 -1 -3", "tick", "key H", "use");
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        game.run("lookat 0 -1 2", "tick", "use");
        assertTrue(game.block(0, 0, 2).isAir());

        FreePlacementController.setHoldMode(HoldMode.SHAPE_FILL);
        game.run("key H");
        assertTrue(ClientSession.get().shapeFill().isActive());

        // The output comes in this order: the command echo, the stencil message, then the
        // disconnect and rejoin lines.
        assertEquals("> disconnect\n[actionbar] Stencil cleared\ndisconnected\njoined\n", game.run("disconnect"));
        assertFalse(Stencil.isActive());
        assertFalse(ClientSession.get().shapeFill().isActive());
        assertEquals(HoldMode.SHAPE_FILL, FreePlacementController.getHoldMode());

        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        game.run("lookat 0 -1 2", "tick", "use");
        assertEquals(Blocks.STONE, game.block(0, 0, 2).getBlock());
    }
}
