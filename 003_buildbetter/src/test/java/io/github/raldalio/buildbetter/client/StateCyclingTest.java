/*
 * Tests cycling the block-state properties of the held block. Alt+scroll moves the focus among the
 * properties that can be chosen, and Ctrl+scroll changes the focused value. Both the preview
 * ghost, resolved by ghost() from the current crosshair hit, and the placed block carry the
 * choice. Setup puts the static placement and hold modes back to PREVIEW and NUDGE.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alt+scroll picks a property of the held block, Ctrl+scroll its value; the ghost and the placed block carry it. */
class StateCyclingTest {
    /**
     * Oak stairs facing north, with half and shape left to fill in and waterlogged false, in the
     * form a resolved state prints.
     */
    private static final String STAIRS = "minecraft:oak_stairs[facing=north,half=%s,shape=%s,waterlogged=false]";
    private final Game game = new Game("fabric");

    @BeforeEach
    void preview() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
    }

    @Test
    void theChosenValueIsShownAndCarriedByTheGhostAndThePlacedBlock() {
        game.run("give oak_stairs 64", "lookat 0 -1 -3", "tick");
        // The first Alt step focuses half and shows its current value, bottom.
        assertEquals("[actionbar] > half < (bottom)\n", game.printed("scroll 1 alt"));
        assertEquals("[actionbar] half: top\n", game.printed("scroll 1 ctrl"));
        assertTrue(game.run("render").contains("[Ctrl+Scroll] half: top\n"));
        assertEquals(STAIRS.formatted("top", "straight"), ghost());

        game.run("use");
        assertEquals(STAIRS.formatted("top", "straight"), game.block(0, 0, -3).toString());
    }

    @Test
    void altSkipsWhatCannotBeChosenAndTheChoiceEndsWithTheHeldItem() {
        game.run("give oak_stairs 64 0", "give stone 64 1", "slot 0", "lookat 0 -1 -3", "tick");
        // Three Alt steps focus half, shape and facing in turn; waterlogged is never offered.
        assertEquals("[actionbar] > half < (bottom)\n[actionbar] > shape < (straight)\n[actionbar] > facing < (north)\n",
                game.printed("scroll 3 alt"));
        // One step back from north gives east, and one step forward returns to north, so the
        // values wrap.
        assertEquals("[actionbar] facing: east\n[actionbar] facing: north\n", game.printed("scroll -1 ctrl", "scroll 1 ctrl"));
        // Two Alt steps from facing wrap round through half to shape, and one Ctrl step turns
        // straight into inner_left.
        game.run("scroll 2 alt", "scroll 1 ctrl");
        assertEquals(STAIRS.formatted("bottom", "inner_left"), ghost());

        // Selecting another slot and coming back drops every override, so the ghost is plain
        // straight stairs again.
        game.run("slot 1", "tick", "slot 0", "tick");
        assertFalse(BlockStateCycler.hasOverrides());
        assertEquals(STAIRS.formatted("bottom", "straight"), ghost());
    }

    @Test
    void ctrlScrollWithABlockIsTakenAndWithAnyOtherItemTurnsTheHotbar() {
        // While stone in slot 1 is held, Ctrl+scroll is taken by the state cycler and the selected
        // slot stays 1.
        game.run("give stone 1 1", "give snowball 1 2", "slot 1", "lookat 0 -1 -3", "tick", "scroll 1 ctrl");
        assertEquals(1, game.mc().player.getInventory().getSelectedSlot());
        // While a snowball in slot 2 is held, the same scroll turns the hotbar instead, here from
        // slot 2 down to 1.
        game.run("slot 2", "tick", "scroll 1 ctrl");
        assertEquals(1, game.mc().player.getInventory().getSelectedSlot());
    }


    /** The state the preview resolves for the crosshair, as it draws the ghost. */
    private String ghost() {
        // Assumes the main hand holds a block item and the crosshair is on a block, as every
        // caller sets up.
        BlockItem item = (BlockItem) game.mc().player.getMainHandItem().getItem();
        return PlacementStateResolver.resolve(item, (BlockHitResult) game.mc().hitResult, game.mc(), InteractionHand.MAIN_HAND, List.of())
                .toString();
    }
}
