/*
 * Tests random block placement with a hotbar of stone, oak planks and glass in slots 0 to 2 and an
 * apple in slot 3. A tap of R turns the feature on with weight 1 for each block slot. After that,
 * each placement puts down the block of the selected slot and then moves the selection. Holding R
 * opens RandomBlockScreen, where clicks on the slots choose blocks and weights. Cleanup turns
 * random off, empties the weights and restores NUDGE, because those settings are static.
 */
package io.github.raldalio.buildbetter.client;

import static io.github.raldalio.buildbetter.client.ShapeToolsTest.actionBar;
import static io.github.raldalio.buildbetter.client.ShapeToolsTest.lock;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.RandomBlockController.SlotWeight;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.client.ui.RandomBlockScreen;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Random blocks: R turns them on, each placement draws the next hotbar slot; a long R opens the weights screen. */
class RandomBlocksTest {
    private final Game game = new Game("fabric");

    @BeforeEach
    void threeBlocksAndAnApple() {
        game.run("give stone 64 0", "give oak_planks 64 1", "give glass 64 2", "give apple 1 3", "slot 0", "tick");
    }

    @AfterEach
    void putBack() {
        RandomBlockController.setEnabled(false);
        RandomBlockController.setSlotWeights(List.of());
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
    }

    /** Clicks the screen at an offset from the top left of the slot in that column (9 is the Skip slot). */
    private void click(int column, int dx, int dy) {
        AbstractWidget slot = game.mc().gui.screen().children().get(column);
        game.run("click " + (slot.getX() + dx) + " " + (slot.getY() + dy));
    }

    private void clickSlot(int column) {
        click(column, 13, 13);
    }

    @Test
    void rTurnsRandomOnAndEachPlacementPlacesTheSlotItPickedFromTheHotbarBlocks() {
        assertEquals(List.of("Random blocks on"), actionBar(game.run("key R")));
        // The apple's slot 3 is left out, so only slots holding block items get a default weight.
        assertEquals(List.of(new SlotWeight(0, 1), new SlotWeight(1, 1), new SlotWeight(2, 1)), RandomBlockController.getSlotWeights());

        Inventory inventory = game.mc().player.getInventory();
        Map<Block, Integer> placed = new HashMap<>();
        // Each round reads the selected slot before placing and then checks that the placed block
        // matches it, so the selection already names the next pick. Resetting the cell to air lets
        // the same spot be used thirty times.
        for (int n = 0; n < 30; n++) {
            Block picked = ((BlockItem) inventory.getItem(inventory.getSelectedSlot()).getItem()).getBlock();
            game.run("lookat 0 -1 -2", "use");
            assertEquals(picked, game.block(0, 0, -2).getBlock());
            placed.merge(picked, 1, Integer::sum);
            game.run("setblock 0 0 -2 minecraft:air");
        }
        // All three blocks must turn up in 30 placements. With equal weights and independent
        // draws, the chance that one is missing is roughly 2 x (2/3)^29, about 1.6e-5.
        assertEquals(3, placed.size(), placed.toString());
        assertEquals(List.of("Random blocks off"), actionBar(game.run("key R")));
    }

    @Test
    void theScreenSetsTheWeightsThatClosingKeepsAndAFillDrawsFrom() {
        // The tap turns random on first, then holding R for eight ticks opens the weights screen.
        game.run("key R", "keydown R", "tick 8");
        assertInstanceOf(RandomBlockScreen.class, game.mc().gui.screen());
        // These clicks leave only slots 0 and 1 chosen: the glass in slot 2 is dropped, and the
        // apple in slot 3 does not join.
        clickSlot(2);
        clickSlot(3);
        // The next three clicks inside the slot boxes end with weights 3 and 1, shown as 3/4 = 75%
        // and 1/4 = 25%.
        click(0, 20, 35);
        click(0, 20, 35);
        click(1, 4, 35);
        String shown = game.run("render");
        assertTrue(shown.contains(" 75%\n") && shown.contains(" 25%\n"), shown);
        // After these steps the screen is gone, the weights set on it are kept, and random is
        // still on.
        game.run("keyup R", "tick", "key R");
        assertNull(game.mc().gui.screen());
        assertEquals(List.of(new SlotWeight(0, 3), new SlotWeight(1, 1)), RandomBlockController.getSlotWeights());
        assertTrue(RandomBlockController.isEnabled());

        // The cuboid fill from (0, 0, -6) to (3, 3, -3) covers 4 x 4 x 4 = 64 cells. Every one
        // must be stone or planks, with stone ahead at the 3 to 1 weighting (48 to 16 on average).
        FreePlacementController.setHoldMode(HoldMode.SHAPE_FILL);
        ShapeSettings.setTestState(ShapeType.CUBISH, ShapeAxis.Y, 0, 0);
        lock(game, 0, -3, 3, 3, -6);
        game.run("use");
        Map<Block, Integer> filled = new HashMap<>();
        for (int x = 0; x <= 3; x++) {
            for (int y = 0; y <= 3; y++) {
                for (int z = -6; z <= -3; z++) {
                    filled.merge(game.block(x, y, z).getBlock(), 1, Integer::sum);
                }
            }
        }
        assertEquals(64, filled.getOrDefault(Blocks.STONE, 0) + filled.getOrDefault(Blocks.OAK_PLANKS, 0), filled.toString());
        assertTrue(filled.get(Blocks.STONE) > filled.get(Blocks.OAK_PLANKS), filled.toString());
    }

    @Test
    void withNoSlotChosenTheScreenSaysSoAndClosingTurnsRandomOff() {
        game.run("key R", "keydown R", "tick 8", "keyup R");
        // Clicking all three chosen slots unchooses every block, and the screen says so in its
        // text.
        clickSlot(0);
        clickSlot(1);
        clickSlot(2);
        assertTrue(game.run("render").contains(" No blocks selected. Click a hotbar slot to add it.\n"));
        // Closing with nothing chosen switches random off, as isEnabledRaw shows, and the HUD no
        // longer mentions random blocks.
        game.run("close");
        assertFalse(RandomBlockController.isEnabledRaw());
        assertFalse(game.run("render").contains("Random blocks"));
    }
}
