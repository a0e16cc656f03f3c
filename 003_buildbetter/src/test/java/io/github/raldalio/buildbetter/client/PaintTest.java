/*
 * Checks the Paint hold mode in a NeoForge game driven by text commands. Dragging a box with the
 * use key shows its size and a fill prompt, and releasing fills it with the held block; dragging
 * with attack clears the cells between the two hit blocks. The second test covers the refusals for
 * an empty hand and for a box 71 blocks long, and shows that in survival a drag places only the
 * clicked block. Each test switches the static hold mode to PAINT first and puts NUDGE back
 * afterward, so the setting does not carry over into later tests.
 */
package io.github.raldalio.buildbetter.client;

import static io.github.raldalio.buildbetter.client.ShapeToolsTest.actionBar;
import static io.github.raldalio.buildbetter.client.ShapeToolsTest.assertShape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Paint on NeoForge: a box dragged with the use button is filled, one dragged with attack is cleared. */
class PaintTest {
    private final Game game = new Game("neoforge");

    @BeforeEach
    void paint() {
        FreePlacementController.setHoldMode(HoldMode.PAINT);
    }

    @AfterEach
    void putBack() {
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
    }

    @Test
    void aBoxDraggedWithUseIsFilledAndOneDraggedWithAttackIsCleared() {
        // The box spans the cells above the two floor blocks hit. Aiming at (0, -1, -2) and then
        // (2, -1, -4) gives x 0 to 2, y 0, z -4 to -2, which is 3 x 1 x 3 = 9 blocks, the count
        // the render must show while the key is still held.
        game.run("give stone 64", "lookat 0 -1 -2", "keydown key.use", "tick 6", "lookat 2 -1 -4", "tick");
        String box = game.run("render");
        assertTrue(box.contains("3x1x3 = 9 blocks") && box.contains("Release to fill"), box);
        game.run("keyup key.use", "tick");
        // In a cuboid with mode 0, every cell of that box must now be stone. The corners are
        // passed lowest first because assertShape only loops upward.
        assertShape(game, Blocks.STONE, ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, -4, 2, 0, -2);

        // The clear box runs between the hit blocks themselves: the glass by the first one stays.
        game.run("setblock 1 0 -1 minecraft:glass", "lookat 0 0 -2", "keydown key.attack", "tick", "lookat 2 0 -3", "tick");
        assertTrue(game.run("render").contains("Release to clear"));
        game.run("keyup key.attack", "tick");
        // The two hits at (0, 0, -2) and (2, 0, -3) bound 3 x 1 x 2 = 6 cells, and all of them are
        // now air, while the z -4 row outside them is still stone.
        assertShape(game, Blocks.AIR, ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, -3, 2, 0, -2);
        assertShape(game, Blocks.STONE, ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, -4, 2, 0, -4);
        assertEquals(Blocks.GLASS, game.block(1, 0, -1).getBlock());
        // The floor under the cleared cells is untouched, so the clear stays on the layer of the
        // hit blocks.
        assertEquals(Blocks.STONE, game.block(1, -1, -3).getBlock());
    }

    @Test
    void anEmptyHandOrAnOversizedBoxIsRefusedWithAMessageAndSurvivalPlacesOnlyTheClickedBlock() {
        // No block has been given yet, so the release is refused with a message and the cell
        // inside the dragged box stays empty.
        game.run("lookat 0 -1 -2", "keydown key.use", "tick", "lookat 2 -1 -4", "tick");
        assertEquals(List.of("Hold a block to fill with"), actionBar(game.run("keyup key.use", "tick")));
        assertTrue(game.block(1, 0, -3).isAir());

        // Teleporting to x 70 stretches the box to 71 blocks along x before the release, and
        // nothing is placed in it.
        game.run("give stone 64", "lookat 0 -1 -2", "keydown key.use", "tick", "tp 70.5 0 0.5", "lookat 70 -1 -2", "tick");
        assertEquals(List.of("Selection is too large"), actionBar(game.run("keyup key.use", "tick")));
        assertTrue(game.block(1, 0, -2).isAir());

        // In survival the drag never starts a paint box. The release only puts stone against the
        // clicked floor block at (0, 0, -2), and the far corners stay air.
        game.run("tp 0.5 0 0.5", "gamemode survival", "lookat 0 -1 -2", "keydown key.use", "tick", "lookat 2 -1 -4", "tick");
        assertFalse(ClientSession.get().paint().isActive());
        game.run("keyup key.use", "tick");
        assertEquals(Blocks.STONE, game.block(0, 0, -2).getBlock());
        assertTrue(game.block(1, 0, -3).isAir() && game.block(2, 0, -4).isAir());
    }
}
