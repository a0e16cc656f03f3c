package io.github.raldalio.buildbetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The stand-in game with the mod as a loader starts it, driven by the launcher's commands. The game
 * folder is made once per JVM (the loader starts the mod once, as the game does); the onboarding
 * cards that open on the first start are closed.
 */
public final class Game {
    /**
     * Shared by every Game in this JVM and made on first use, so the loader's one start of the mod
     * and its saved state belong to one folder.
     */
    private static File gameDir;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public final Main main;

    public Game(String loader) {
        main = new Main(loader, gameDir(), new PrintStream(out, true, StandardCharsets.UTF_8));
        // The first tick lets the onboarding cards open; the loop then closes them one by one, so
        // each test starts with no screen.
        run("tick");
        while (mc().gui.screen() != null) {
            run("close");
        }
    }

    /**
     * Synchronized so that tests running at once still get one folder between them.
     */
    public static synchronized File gameDir() {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("buildbetter-game").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return gameDir;
    }

    /** Runs the commands and returns what they printed, a line each. */
    public String run(String... commands) {
        // Cleared first, so each call returns only what its own commands printed.
        out.reset();
        for (String command : commands) {
            main.run(command);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the commands and returns what they printed, without the echo of each command. */
    public String printed(String... commands) {
        // Drops every line that starts with "> ". For example, "> key J\n[actionbar] Build plane:
        // Y = 0\n" becomes "[actionbar] Build plane: Y = 0\n".
        return run(commands).replaceAll("(?m)^> .*\n", "");
    }

    public Minecraft mc() {
        return main.minecraft();
    }

    public BlockState block(int x, int y, int z) {
        return mc().level.getBlockState(new BlockPos(x, y, z));
    }
}
