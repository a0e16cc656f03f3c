// Part of the stand-in launcher (not a Fabric class): its hook into Fabric Loader. It starts the
// mods through their entrypoints and turns the launcher's calls into Fabric API's callbacks and ModMenu's config screen.
package net.fabricmc.loader.impl;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.GameLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;

public class FabricGameLoader implements GameLoader {
    private static Minecraft startedIn;

    /**
     * Runs the "main" then the "client" entrypoints, once per JVM. A later start with another Minecraft (tests
     * start more than one) gives it the key mappings the mods registered in the first.
     */
    @Override
    public void startClient(Minecraft minecraft) {
        synchronized (FabricGameLoader.class) {
            if (startedIn != null) {
                GameLoader.copyKeyMappings(startedIn, minecraft);
                return;
            }
            startedIn = minecraft;
        }
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    @Override
    public void endClientTick(Minecraft minecraft) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    @Override
    public void renderLevel(Minecraft minecraft, PoseStack poseStack, LevelRenderState state, SubmitNodeCollector collector) {
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new Context(collector, state, poseStack));
    }

    @Override
    public void renderHud(Minecraft minecraft, GuiGraphicsExtractor graphics, DeltaTracker delta) {
        HudElementRegistryImpl.render(graphics, delta);
    }

    /** Call before the world is left: the listeners get the connection that is closing. */
    @Override
    public void disconnect(Minecraft minecraft) {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(minecraft.getConnection(), minecraft);
    }

    /** The screen of the first "modmenu" entrypoint whose factory makes one, as ModMenu's mod list opens it. */
    @Override
    public Screen configScreen(Minecraft minecraft, Screen parent) {
        for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class)) {
            ConfigScreenFactory<?> factory = api.getModConfigScreenFactory();
            Screen screen = factory == null ? null : factory.create(parent);
            if (screen != null) {
                return screen;
            }
        }
        return null;
    }

    /** Fabric has no game tests of its own here. */
    @Override
    public Map<Identifier, GameTestInstance> gameTests() {
        return Map.of();
    }

    private record Context(SubmitNodeCollector submitNodeCollector, LevelRenderState levelState, PoseStack poseStack)
            implements LevelRenderContext {
    }
}
