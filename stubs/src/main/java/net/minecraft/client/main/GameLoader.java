// Part of the stand-in launcher (not a Minecraft class): what the launcher asks of a mod loader stand-in. Each
// loader starts the mods its own way and turns these calls into its own events.
package net.minecraft.client.main;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;

public interface GameLoader {
    /** Finds the mods on the classpath and starts them for a client, as the loader does at game start. */
    void startClient(Minecraft minecraft);

    /** The end of a client tick. */
    void endClientTick(Minecraft minecraft);

    /**
     * A frame of the level: the mods submit world geometry to the collector or draw it straight into
     * {@code minecraft.renderBuffers().bufferSource()}.
     */
    void renderLevel(Minecraft minecraft, PoseStack poseStack, LevelRenderState state, SubmitNodeCollector collector);

    /** A frame of the HUD. */
    void renderHud(Minecraft minecraft, GuiGraphicsExtractor graphics, DeltaTracker delta);

    /** The player leaves the world. */
    void disconnect(Minecraft minecraft);

    /** The mod's config screen, as the loader's mod list opens it, or null if no mod offers one. */
    Screen configScreen(Minecraft minecraft, Screen parent);

    /** The game tests the mods registered, by id, in registration order. */
    Map<Identifier, GameTestInstance> gameTests();

    /** Gives a later game in the same JVM (tests start more than one) the key mappings registered in the first. */
    static void copyKeyMappings(Minecraft from, Minecraft to) {
        for (KeyMapping mapping : from.options.keyMappings) {
            if (to.options.find(mapping.getName()) == null) {
                to.options.register(mapping);
            }
        }
    }
}
