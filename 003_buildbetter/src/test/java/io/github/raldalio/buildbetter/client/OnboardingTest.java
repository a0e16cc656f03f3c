/*
 * Checks the cards the mod registers with Rosetta across full game starts. Each start runs in its
 * own child JVM on a temporary game folder, so the seen versions written by one start are read by
 * the next. A first start opens the welcome card on the first tick and the news card after its
 * Done; a second start opens neither. The old onboarding flag counts only the welcome card as
 * seen, and the config screen reopens the welcome card on demand.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.Launch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The welcome and news cards BuildbetterModClient registers with Rosetta, over two starts of the game. */
class OnboardingTest {

    @Test
    void aFirstStartShowsWelcomeThenNewsAndASecondStartNone(@TempDir File dir) {
        // No card is open before the first tick, since the cards open from a task scheduled for
        // it.
        String first = Launch.run("fabric", dir, "screen", "tick", "screen", "click Done", "screen", "click Done", "screen");
        assertEquals("""
                > screen
                no screen
                > tick
                > screen
                CardScreen "Build Better Controls"
                  Button "Done" at 163,176 100x20
                > click Done
                > screen
                CardScreen "New in Build Better 0.8.0"
                  Button "Done" at 163,182 100x20
                > click Done
                > screen
                no screen
                """, first);

        assertEquals("> tick\n> screen\nno screen\n", Launch.run("fabric", dir, "tick", "screen"));
    }

    @Test
    void theLegacyOnboardingFlagMarksOnlyTheWelcomeCardSeen(@TempDir Path dir) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Only the old flag is present, so the welcome card counts as seen but the news card still
        // opens; this start uses the neoforge loader.
        Files.writeString(dir.resolve("config/buildbetter.json"), "{\"hasShownOnboarding\": true}");

        String out = Launch.run("neoforge", dir.toFile(), "tick", "screen");
        assertTrue(out.contains("CardScreen \"New in Build Better 0.8.0\""), out);
    }

    @Test
    void showKeybindingsInTheConfigScreenOpensTheWelcomeCardAgain() {
        // This case runs in the in-process Game, whose constructor already closed the first-start
        // cards.
        Game game = new Game("fabric");
        String out = game.run("modconfig", "click Show Keybindings", "screen", "render");
        assertTrue(out.contains("CardScreen \"Build Better Controls\""), out);
        assertTrue(out.contains("Hold Mode - [H] tap: toggle / hold: choose"), out);
        game.run("close");
    }
}
