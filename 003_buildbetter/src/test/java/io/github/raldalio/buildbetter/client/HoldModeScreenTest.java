/*
 * Drives the hold-mode selection screen by keyboard and by mouse, and checks what it renders and
 * what it sets when H is released. Holding H for eight ticks opens the screen. Arrows or clicks
 * hover a mode in the top row and a shape in the row below, and releasing H applies both and
 * closes the screen. Hold mode and shape settings are static, so before and after every test they
 * are reset to NUDGE and a CUBISH shape on the Y axis.
 */
package io.github.raldalio.buildbetter.client;

import static io.github.raldalio.buildbetter.client.ShapeToolsTest.actionBar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.client.ui.HoldModeSelectionScreen;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The hold-mode screen: a long H opens it, the arrows or the mouse hover a mode and a shape, releasing H sets them. */
class HoldModeScreenTest {
    private final Game game = new Game("fabric");

    @BeforeEach
    @AfterEach
    void nudgeAndBox() {
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        ShapeSettings.setTestState(ShapeType.CUBISH, ShapeAxis.Y, 0, 0);
    }

    @Test
    void holdingHShowsTheModesAndReleasingItSetsTheHoveredModeAndShape() {
        game.run("keydown H", "tick 8");
        assertInstanceOf(HoldModeSelectionScreen.class, game.mc().gui.screen());
        String shown = game.run("render");
        for (String icon : List.of("nudge", "paint", "stencil", "fill-shape")) {
            assertTrue(shown.contains(" buildbetter:textures/" + icon + ".png\n"), icon);
        }
        // While Nudge is hovered, no shape icons are drawn.
        assertFalse(shown.contains("cubeish.png"), "no shape row for Nudge");

        // One LEFT moves the hover from Nudge to Shape Fill, and its shape row appears.
        shown = game.run("press LEFT", "tick", "render");
        assertTrue(shown.contains(" Shape Fill\n") && shown.contains(" buildbetter:textures/pointed_arch.png\n"));
        // DOWN moves the hover into the shape row, and RIGHT then steps to Sphereish.
        assertTrue(game.run("press DOWN", "tick", "press RIGHT", "tick", "render").contains(" Sphereish\n"));

        // The action bar names only the mode, but the hovered shape is applied as well.
        assertEquals(List.of("Shape Fill"), actionBar(game.run("keyup H")));
        assertEquals(HoldMode.SHAPE_FILL, FreePlacementController.getHoldMode());
        assertEquals(ShapeType.SPHEREISH, ShapeSettings.getShapeType());
        assertNull(game.mc().gui.screen());
    }

    @Test
    void theMousePicksAModeAndThenAShapeInItsRow() {
        // Slots of the 427x240 screen: modes from x 154 every 31 at y 89, shapes from x 142 every 29 at y 138.
        game.run("keydown H", "tick 8", "click 225 100", "tick", "click 180 150", "tick");
        // Per the layout above, x 225 lies in the third mode slot (216 to 247) and x 180 in the
        // second shape slot (171 to 200). That gives Stencil and Sphereish.
        assertEquals(List.of("Stencil"), actionBar(game.run("keyup H")));
        assertEquals(ShapeType.SPHEREISH, ShapeSettings.getShapeType());
    }

    @Test
    void inSurvivalPaintAndShapeFillAreGreyedCannotBeHoveredAndFallBackToNudge() {
        FreePlacementController.setHoldMode(HoldMode.PAINT);
        game.run("gamemode survival", "keydown H", "tick 8");
        // In survival, Paint and Shape Fill are greyed out, and each is drawn with the no_place
        // overlay.
        assertEquals(2, game.run("render").lines().filter(l -> l.endsWith(" buildbetter:textures/no_place.png")).count());
        // A click at x 260 falls in the fourth slot (247 to 278), Shape Fill, and is ignored. The
        // starting Paint, unavailable in survival, then falls back to Nudge on release.
        game.run("click 260 100", "tick");
        assertEquals(List.of("Nudge"), actionBar(game.run("keyup H")));
        assertEquals(HoldMode.NUDGE, FreePlacementController.getHoldMode());

        game.run("keydown H", "tick 8");
        // Keyboard hovering skips the greyed modes: from Nudge, RIGHT goes to Stencil, and the
        // next RIGHT comes back to Nudge.
        assertTrue(game.run("press RIGHT", "tick", "render").contains(" Stencil\n"));
        assertTrue(game.run("press RIGHT", "tick", "render").contains(" Nudge\n"));
        game.run("keyup H");
    }
}
