/*
 * Tests choosing the placement mode with B. Each tap moves to the next of four modes. Holding B
 * for eight ticks opens a selection screen whose arrow keys move the highlight; releasing B or
 * pressing Enter picks the highlighted mode, and closing leaves the mode as it was. The chosen
 * mode is written to config/buildbetter.json, and the static mode is set back to PREVIEW after
 * each test.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Choosing the placement mode with B (tap to cycle, hold for the screen), kept in buildbetter.json. */
class PlacementModeTest {
    private final Game game = new Game("fabric");

    @AfterEach
    void back() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
    }

    @Test
    void tappingBCyclesTheModesAndHoldingItOpensTheScreenThatPicksOneAndSavesIt() throws Exception {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        // Four taps run from Preview to Hold to Preview, Click and Release, Vanilla and back to
        // Preview, so the cycle has exactly four modes.
        assertEquals("[actionbar] Hold to Preview\n[actionbar] Click and Release\n[actionbar] Vanilla\n[actionbar] Preview\n",
                game.printed("key B", "key B", "key B", "key B"));

        game.run("keydown B", "tick 8");
        assertEquals("BuildModeSelectionScreen \"\"\n", game.printed("screen"));
        String drawn = game.run("render");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of slot sprites drawn: one per mode.
        assertEquals(4, drawn.split("gamemode_switcher/slot", -1).length - 1);
        assertTrue(drawn.contains(" Preview\n") && drawn.contains(" Placement Mode\n"), drawn);

        // Right from Preview highlights Hold to Preview, and letting go of B both picks it and
        // closes the screen.
        assertEquals("[actionbar] Hold to Preview\n", game.printed("press RIGHT", "keyup B"));
        assertEquals("no screen\n", game.printed("screen"));
        game.run("tick");
        assertTrue(Files.readString(Game.gameDir().toPath().resolve("config/buildbetter.json"))
                .contains("\"placementMode\": \"HOLD_TO_PREVIEW\""));
    }

    @Test
    void theScreenMovesBothWaysAroundAndEnterPicksWhileEscapeLeavesTheModeAlone() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        // Two steps left from Preview wrap past Vanilla to Click and Release.
        game.run("keydown B", "tick 8", "press LEFT", "press LEFT");
        assertEquals("[actionbar] Click and Release\n", game.printed("press ENTER", "keyup B", "tick"));

        // Closing the screen prints only the screen state, with no action-bar line, and the mode
        // stays Click and Release.
        assertEquals("no screen\n", game.printed("keydown B", "tick 8", "press RIGHT", "close", "keyup B", "tick", "screen"));
        assertEquals(PlacementMode.CLICK_AND_RELEASE, PlacementManager.getMode());
    }
}
