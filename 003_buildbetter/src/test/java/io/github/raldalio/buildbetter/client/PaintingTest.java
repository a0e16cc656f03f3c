/*
 * Drives painting placement in a Fabric game. Alt+scroll steps through painting sizes starting
 * from Auto, Ctrl+scroll steps through the variants of the chosen size, the render shows the
 * painting ghost, and use hangs the chosen painting. Setup resets the static placement mode, hold
 * mode and painting choice, then builds a stone wall three wide and two high at z -3 and aims at
 * its middle block.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.decoration.painting.Painting;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Choosing a painting's size and variant with the wheel and placing it through the painting payload. */
class PaintingTest {
    private final Game game = new Game("fabric");

    /** A stone wall three wide and two high facing south, two blocks in front of the player. */
    @BeforeEach
    void wall() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        PaintingVariantCycler.reset();
        for (int x = -1; x <= 1; x++) {
            game.run("setblock " + x + " 0 -3 minecraft:stone", "setblock " + x + " 1 -3 minecraft:stone");
        }
        game.run("give painting 4", "lookat 0 0 -3", "tick");
    }

    @Test
    void theWheelPicksSizeAndVariantAndUseHangsThatPaintingOnTheWall() {
        // From Auto, three forward steps pass 1x1 and 1x2 and end on 2x1, and each step is
        // announced on the action bar.
        assertEquals("[actionbar] Size: 1x1\n[actionbar] Size: 1x2\n[actionbar] Size: 2x1\n", game.printed("scroll 3 alt"));
        // At 2x1, one Ctrl step selects the variant announced as The Pool, which the hung entity
        // below must carry as minecraft:pool.
        assertEquals("[actionbar] The Pool\n", game.printed("scroll 1 ctrl"));
        assertTrue(game.run("render").contains("[geometry] entity_translucent[minecraft:textures/atlas/paintings.png]: 20 vertices"));

        game.run("use");
        Painting painting = (Painting) game.main.server().overworld().getEntities().getFirst();
        assertEquals("minecraft:pool", BuiltInRegistries.PAINTING_VARIANT.getKey(painting.getVariant().value()).toString());
        // The wall face is at z -3, so the painting sits in the cell just south of it, at z -2.
        assertEquals("Painting at 0 0 -2 facing south variant=minecraft:pool\n", game.printed("entities"));
    }

    @Test
    void theFloorShowsNoPaintingAndPlacesNoneEvenRightAfterTheWallDid() {
        // The first render draws the wall ghost. Looking down at the floor afterward must leave no
        // painting geometry at all.
        game.run("render", "lookat 0 -1 -1", "tick");
        assertFalse(game.run("render").contains("[geometry]"));
        game.run("use");
        assertEquals("no entities\n", game.printed("entities"));
    }

    @Test
    void ctrlIsIgnoredAtAutoAndForASizeOfOneVariantAndAltWrapsBackToAuto() {
        assertEquals("", game.printed("scroll 1 ctrl"));
        assertEquals("[actionbar] Size: 1x1\n[actionbar] Size: 1x2\n", game.printed("scroll 2 alt"));
        // At 1x2, Ctrl is likewise silent and leaves the variant unset.
        assertEquals("", game.printed("scroll 1 ctrl"));
        // Two backward steps from 1x2 pass 1x1 and return to Auto, and the selected variant is
        // null again.
        assertEquals("[actionbar] Size: 1x1\n[actionbar] Size: Auto\n", game.printed("scroll -2 alt"));
        assertEquals(null, PaintingVariantCycler.getSelectedVariant());
    }

    @Test
    void aSizeTooBigForTheWallIsMarkedAndNotHung() {
        // One backward step from Auto wraps to 4x4. That size cannot fit on the 3 x 2 wall, so the
        // ghost is drawn with the no_place texture and use spawns nothing.
        game.run("scroll -1 alt");
        assertEquals("4x4", PaintingVariantCycler.getSelectedSizeName());
        assertTrue(game.run("render").contains("no_place.png"));
        game.run("use");
        assertTrue(game.main.server().overworld().getEntities().isEmpty());
    }
}
