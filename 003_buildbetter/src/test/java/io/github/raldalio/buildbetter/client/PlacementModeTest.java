package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1: choosing the placement mode with B (tap to cycle, hold for the screen), kept in buildbetter.json. */
class PlacementModeTest {
    private final Game game = new Game("fabric");

    @AfterEach
    void back() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
    }

    @Test
    void tappingBCyclesTheModesAndHoldingItOpensTheScreenThatPicksOneAndSavesIt() throws Exception {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        assertEquals("[actionbar] Hold to Preview\n[actionbar] Click and Release\n[actionbar] Vanilla\n[actionbar] Preview\n",
                game.run("key B", "key B", "key B", "key B").replaceAll("(?m)^> .*\n", ""));

        game.run("keydown B", "tick 8");
        assertEquals("BuildModeSelectionScreen \"\"\n", game.run("screen").replaceAll("(?m)^> .*\n", ""));
        String drawn = game.run("render");
        assertEquals(4, drawn.split("gamemode_switcher/slot", -1).length - 1);
        assertTrue(drawn.contains(" Preview\n") && drawn.contains(" Placement Mode\n"), drawn);

        assertEquals("[actionbar] Hold to Preview\n", game.run("press RIGHT", "keyup B").replaceAll("(?m)^> .*\n", ""));
        assertEquals("no screen\n", game.run("screen").replaceAll("(?m)^> .*\n", ""));
        game.run("tick");
        assertTrue(Files.readString(Game.gameDir().toPath().resolve("config/buildbetter.json"))
                .contains("\"placementMode\": \"HOLD_TO_PREVIEW\""));
    }

    @Test
    void theScreenMovesBothWaysAroundAndEnterPicksWhileEscapeLeavesTheModeAlone() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
        game.run("keydown B", "tick 8", "press LEFT", "press LEFT");
        assertEquals("[actionbar] Click and Release\n", game.run("press ENTER", "keyup B", "tick").replaceAll("(?m)^> .*\n", ""));

        assertEquals("no screen\n", game.run("keydown B", "tick 8", "press RIGHT", "close", "keyup B", "tick", "screen")
                .replaceAll("(?m)^> .*\n", ""));
        assertEquals(PlacementMode.CLICK_AND_RELEASE, PlacementManager.getMode());
    }

    @Test
    void theModeIsReadBackOnTheNextStart(@TempDir Path dir) throws Exception {
        launch(dir, "tick", "close", "close", "keydown B", "tick 8", "press RIGHT", "press RIGHT", "keyup B", "tick");
        assertTrue(launch(dir, "give stone", "render").contains("[B] Placement mode: Click and Release\n"));
    }

    /** One run of the launcher in a JVM of its own (with this one's agent and classpath), as the player starts the game. */
    private static String launch(Path gameDir, String... commands) throws Exception {
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", gameDir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (var in = process.getOutputStream()) {
            in.write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }
}
