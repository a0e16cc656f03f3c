/*
 * Reads the HUD lines out of a rendered frame and checks them against the state each test sets up
 * through key presses and static setters. Lines are compared bottom first, so the two mode lines
 * come last in each list and mode-specific hints stack before them. Each test changes static
 * state, which an after-each hook sets back.
 */
package io.github.raldalio.buildbetter.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.BuildPlane;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldMode;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.PlacementMode;
import io.github.raldalio.buildbetter.client.RandomBlockController;
import io.github.raldalio.buildbetter.client.Stencil;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The placement-hints HUD layer (Fabric's HUD element), its lines stacked upward, for the state the player is in. */
class PlacementHudTest {
    /**
     * Matches each drawn text or sprite line of the render dump; group 2 is what was drawn, either
     * a string or a texture id.
     */
    private static final Pattern DRAWN = Pattern.compile("^\\[(text|sprite)] \\d+,\\d+ (.*)$", Pattern.MULTILINE);
    /**
     * These are the two bottom lines shown in Nudge hold mode with Preview placement.
     */
    private static final List<String> MODE_LINES = List.of("[H] Hold mode: Nudge", "[B] Placement mode: Preview");

    private final Game game = new Game("fabric");

    /** What a frame's HUD draws, bottom line first, without the world geometry. */
    private List<String> hud() {
        // Geometry lines do not match the pattern, which leaves only the HUD draws.
        return DRAWN.matcher(game.run("render")).results().map(r -> r.group(2)).toList();
    }

    private static List<String> concat(List<String> a, List<String> b) {
        return Stream.concat(a.stream(), b.stream()).toList();
    }

    /**
     * Hold mode, placement mode, the HUD switch, the plane, random blocks and the stencil are all
     * static, so each is set back here, and a held use key is released.
     */
    @AfterEach
    void putBack() {
        game.run("keyup key.use");
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        PlacementManager.setMode(PlacementMode.PREVIEW);
        BuildBetterConfig.setShowHud(true);
        BuildPlane.deactivate();
        RandomBlockController.setEnabled(false);
        Stencil.deactivate();
    }

    @Test
    void holdingABlockShowsTheHoldAndPlacementModeHints() {
        game.run("give stone", "lookat 0 -1 -2", "tick");
        // In Preview with a block in hand, the hold hint sits above the two mode lines.
        assertEquals(concat(List.of("[H] Hold in place"), MODE_LINES), hud());
    }

    @Test
    void eachPlacementModeIsNamedAndOnlyAShownPreviewOffersTheHold() {
        // Each B press moves the placement mode on: Preview, Hold to Preview, Click and Release,
        // Vanilla, and back to Preview.
        game.run("give stone", "lookat 0 -1 -2", "key B");
        // Outside Preview the hold hint is gone, which leaves only the mode lines.
        assertEquals(List.of("[H] Hold mode: Nudge", "[B] Placement mode: Hold to Preview"), hud());
        game.run("key B");
        assertEquals(List.of("[H] Hold mode: Nudge", "[B] Placement mode: Click and Release"), hud());
        game.run("key B");
        assertEquals(List.of("[H] Hold mode: Nudge", "[B] Placement mode: Vanilla"), hud());
        // Back in Preview, H holds the block, and the nudge and release hints take the place of
        // the hold hint.
        game.run("key B", "key H");
        assertEquals(concat(List.of("[Arrows/PgUp/PgDn] Nudge", "[H] Release"), MODE_LINES), hud());
        // Releases the hold so the next test starts with a free block.
        game.run("key H");
    }

    @Test
    void planeStencilAndRandomLinesStackBelowTheModeLinesAndRandomMarksItsSlots() {
        // Stone goes in slot 0 and dirt in slot 2. J turns the build plane on and R turns on
        // random blocks.
        game.run("give stone 1 0", "give dirt 1 2", "slot 0", "lookat 0 -1 -2", "tick", "key J", "key R");
        FreePlacementController.setHoldMode(HoldMode.STENCIL);
        game.run("key H", "key H", "lookat 1 -1 -3", "tick", "key H", "use");
        // Random blocks counts 2 slots and draws one die sprite per slot, and the plane and
        // stencil lines sit above the stencil hints.
        assertEquals(List.of("[Ctrl+Alt+Scroll] Move plane", "Build plane: Y = 0", "[J] Turn off build plane",
                "Stencil: Cubish", "[R] Random blocks (2)", "buildbetter:textures/gui/die.png",
                "buildbetter:textures/gui/die.png", "[Scroll] Shape: Cubish", "[H] Clear stencil",
                "[H] Hold mode: Stencil", "[B] Placement mode: Preview"), hud());
    }

    @Test
    void stencilAndShapeFillShowTheirSelectionStep() {
        game.run("give stone", "lookat 0 -1 -2", "tick");
        FreePlacementController.setHoldMode(HoldMode.STENCIL);
        assertEquals(List.of("[Scroll] Shape: Cubish", "[H/Right Button] Start stencil", "[H] Hold mode: Stencil",
                "[B] Placement mode: Preview"), hud());
        game.run("key H", "key H", "lookat 1 -1 -3", "tick");
        // From (0,-1,-2) to (1,-1,-3) the box covers x 0..1, one layer in y and z -3..-2, which
        // gives 2x1x2.
        assertEquals(List.of("[Scroll] Shape: Cubish", "2x1x2 blocks", "[H/Right Button] Lock corner",
                "[H] Hold mode: Stencil", "[B] Placement mode: Preview"), hud());
        game.run("key H");
        // The third entry from the bottom shows the next step's hint.
        assertEquals("[Right Button] Lock stencil, [Esc] Cancel", hud().get(2));
        game.run("close");

        FreePlacementController.setHoldMode(HoldMode.SHAPE_FILL);
        assertEquals(List.of("[H/Right Button] Start shape", "[H] Hold mode: Shape Fill", "[B] Placement mode: Preview"), hud());
        game.run("key H");
        // A new shape starts as a single block, so 1x1x1 = 1.
        assertEquals(List.of("1x1x1 = 1 blocks", "[Scroll] Shape: Cubish", "[Ctrl+Scroll] Fill mode: Keep",
                "[Alt+Scroll] Variant: Free", "[Arrows] Nudge, [H/Right Button] Corner 2", "[Esc] Cancel",
                "[H] Hold mode: Shape Fill", "[B] Placement mode: Preview"), hud());
        game.run("key H", "key H");
        // After two more H presses, entries 4 and 5 from the bottom show the hints for the locked
        // shape.
        assertEquals(List.of("[Arrows] Nudge (Ctrl: move), [H] Unlock", "[Right Button] Fill, [Left Button] Clear, [Esc] Cancel"),
                hud().subList(4, 6));
        game.run("close");
    }

    @Test
    void paintAndPatternShowTheirHints() {
        game.run("give stone", "lookat 0 -1 -2", "tick");
        FreePlacementController.setHoldMode(HoldMode.PAINT);
        assertEquals(List.of("Drag: [Right Button] Fill, [Left Button] Clear", "[H] Hold mode: Paint",
                "[B] Placement mode: Preview"), hud());
        // Dragging from (0,-1,-2) to (2,-1,-3) spans x 0..2 and z -3..-2, so 3x1x2 = 6 blocks.
        game.run("keydown key.use", "tick 2", "lookat 2 -1 -3", "tick");
        assertEquals(List.of("3x1x2 = 6 blocks", "Release to fill", "[H] Hold mode: Paint", "[B] Placement mode: Preview"), hud());
        game.run("keyup key.use", "tick 2");

        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        FreePlacementController.setPatternFocused(true);
        // With pattern focus on, the pattern-mode line takes the place of the hold-mode line.
        assertEquals(List.of("[P/Right Button] Start Sample", "[P] Pattern mode: Sample",
                "[B] Placement mode: Preview"), hud());
        FreePlacementController.setPatternFocused(false);
    }

    @Test
    void noHintsWithoutABlockInHandOrWithShowHudOff() {
        game.run("give air", "lookat 0 -1 -2", "tick");
        // An empty hand draws no hints.
        assertEquals(List.of(), hud());
        game.run("give stone", "tick");
        BuildBetterConfig.setShowHud(false);
        // Turning the HUD off hides every line, even with a block in hand.
        assertEquals(List.of(), hud());
    }
}
