package io.github.raldalio.buildbetter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.main.Main;

/**
 * Starts the game anew, as the player does: the launcher's Main in a child JVM with this JVM's classpath and Mixin
 * agent (the loaders start the mod once per JVM), fed the commands on standard input.
 */
public final class Launch {
    private Launch() {}

    /** Runs the commands in a new game with the loader and folder; returns what it printed. */
    public static String run(String loader, File gameDir, String... commands) {
        return run(null, loader, gameDir, commands);
    }

    /** As {@link #run(String, File, String...)}, with {@code firstOnClasspath} (if not null) before this JVM's classpath. */
    public static String run(Path firstOnClasspath, String loader, File gameDir, String... commands) {
        // The child gets the same -javaagent argument as this JVM. If this JVM was started without
        // one, orElseThrow fails before any process starts.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        String classpath = System.getProperty("java.class.path");
        if (firstOnClasspath != null) {
            // Put first so that its classes win over classes of the same name further down the
            // path.
            classpath = firstOnClasspath + File.pathSeparator + classpath;
        }
        // The child's stderr goes straight to this JVM's stderr; only stdout is captured and
        // returned.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--sun-misc-unsafe-memory-access=allow", agent, "-cp", classpath, Main.class.getName(),
                "--loader", loader, "--gameDir", gameDir.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT);
        try {
            Process process = builder.start();
            // Closing stdin after the last command lets the child's reader see end of input.
            try (OutputStream in = process.getOutputStream()) {
                in.write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
            }
            // Stdout is read to the end before waitFor, so the child never stalls on a full pipe
            // while this thread waits.
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // On a timeout the child is killed, but its output is still returned; the exit code is
            // never checked.
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an unchecked
            // exception.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
