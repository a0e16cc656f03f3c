package io.github.raldalio.maltcore.platform;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Paths the game provides.
 */
public final class Platform {

    private Platform() {}

    /** The game's config folder: {@code <game directory>/config}. */
    public static Path configDir() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config");
    }
}
