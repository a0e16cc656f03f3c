/*
 * Drives the Fabric config screen through scripted clicks, then checks the widget dump and the
 * saved JSON. It starts a second client on the same game directory to show the settings are read
 * back, and the opacity test maps slider clicks to stored values.
 */
package io.github.raldalio.buildbetter.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.Launch;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.PlacementMode;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The config screen on Fabric: ModMenu's factory opens BuildBetterConfigScreen; Done saves it and the next start reads it. */
class ConfigScreenTest {
    /**
     * This is the screen dump after the first test's clicks: each toggle has moved off its prior
     * value and the opacity slider sits at its right end.
     */
    private static final String WIDGETS = """
              CycleButton "Placement Mode: Hold to Preview" value=Hold to Preview at 113,26 200x20
              AbstractSliderButton "Preview Opacity: 100%" value=1.00 at 113,54 200x20
              CycleButton "Shape Preview Detail: Wireframe" value=Wireframe at 113,82 200x20
              CycleButton "Right Button Starts Shapes: OFF" value=OFF at 113,110 200x20
              CycleButton "Show HUD: OFF" value=OFF at 113,138 200x20
            """;

    private final Game game = new Game("fabric");

    @Test
    void changesSavedByDoneAreReadBackByTheNextStart() throws IOException {
        // The slider spans x 113 to 313 and y 54 to 74, so a click at (312, 64) lands at its far
        // right.
        String out = game.run("modconfig", "click Placement Mode", "click 312 64", "click Shape Preview",
                "click Right Button", "click Show HUD", "screen", "click Done", "screen");
        assertTrue(out.contains("BuildBetterConfigScreen \"Build Better Settings\"\n" + WIDGETS), out);
        // After Done, no screen is left open.
        assertTrue(out.endsWith("> screen\nno screen\n"), out);
        assertEquals("""
                {
                  "previewOpacity": 1.0,
                  "shapePreviewDetail": "WIREFRAME",
                  "rightClickStartsShapes": false,
                  "showHud": false,
                  "hasShownOnboarding": false,
                  "placementMode": "HOLD_TO_PREVIEW"
                }""", Files.readString(Game.gameDir().toPath().resolve("config/buildbetter.json")));

        // A fresh start on the same directory must show the same widget values, read from the file
        // written above.
        String next = Launch.run("fabric", Game.gameDir(), "modconfig", "screen");
        assertTrue(next.contains("BuildBetterConfigScreen \"Build Better Settings\"\n" + WIDGETS), next);

        // These settings are static state, and setting them back keeps later tests on their usual
        // values.
        PlacementManager.setMode(PlacementMode.PREVIEW);
        BuildBetterConfig.setShowHud(true);
    }

    @Test
    void theOpacitySliderGoesFromTenToHundredPercentInFivePercentSteps() {
        game.run("modconfig");
        // The slider value runs from 0.00 to 1.00 over 10% to 100%, so its left end gives 10% and
        // an opacity of 0.1.
        assertTrue(game.run("click 113 64", "screen").contains("\"Preview Opacity: 10%\" value=0.00"));
        assertEquals(0.1f, BuildBetterConfig.getPreviewOpacity());
        // A click near the middle of the track gives 55%, halfway between 10 and 100.
        assertTrue(game.run("click 214 64", "screen").contains("\"Preview Opacity: 55%\""));
        assertEquals(0.55f, BuildBetterConfig.getPreviewOpacity());
        assertTrue(game.run("click 312 64", "screen").contains("\"Preview Opacity: 100%\" value=1.00"));
        assertEquals(1.0f, BuildBetterConfig.getPreviewOpacity());
        game.run("click Done");
    }
}
