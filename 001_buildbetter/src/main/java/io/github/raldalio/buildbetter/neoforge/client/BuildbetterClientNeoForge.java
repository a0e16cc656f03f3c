/*
 * Connects the mod's client side to NeoForge. registerModEvents puts the setup and key-mapping
 * listeners on the mod bus and registers a config screen factory. GameEvents handles per-tick key
 * polling, HUD drawing and logout cleanup on the game bus. At setup the client is initialised, and
 * NetworkSender gets a function that sends payloads to the server and a check that reports whether
 * a connection exists.
 */
package io.github.raldalio.buildbetter.neoforge.client;

import io.github.raldalio.buildbetter.client.BuildbetterModClient;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.Stencil;
import io.github.raldalio.buildbetter.client.ui.BuildBetterConfigScreen;
import io.github.raldalio.buildbetter.client.ui.PlacementHudRenderer;
import io.github.raldalio.buildbetter.network.NetworkSender;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * NeoForge client-side entry point.
 */
public class BuildbetterClientNeoForge {

    /**
     * Only attaches listeners here; the client initialisation itself runs later, when
     * FMLClientSetupEvent fires.
     */
    public static void registerModEvents(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(BuildbetterClientNeoForge::onClientSetup);
        modEventBus.addListener(BuildbetterClientNeoForge::onRegisterKeyMappings);

        // NeoForge config screen via IConfigScreenFactory.
        // The "Config" button appears on the NeoForge "Installed Mods" screen.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (container, parent) -> new BuildBetterConfigScreen(parent));
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        BuildbetterModClient.init();
        // The second lambda is true only while the client has a server connection, so it is false
        // on menus and after disconnecting.
        NetworkSender.register(
            payload -> ClientPacketDistributor.sendToServer(payload),
            () -> Minecraft.getInstance().getConnection() != null
        );
    }

    /**
     * KeyMappings registered through this event are listed in the controls screen and updated by
     * the game; a binding left off this list would never register presses.
     */
    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.TOGGLE_PREVIEW);
        event.register(KeyBindings.HOLD_PLACEMENT);
        event.register(KeyBindings.TOGGLE_BUILD_PLANE);
        event.register(KeyBindings.RANDOM_BLOCKS);
        event.register(KeyBindings.PATTERN_TOOL);
    }

    @EventBusSubscriber(modid = "buildbetter", value = Dist.CLIENT)
    public static class GameEvents {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // The Post phase runs once per client tick, after that tick's own processing.
            KeyBindings.onClientTick();
        }

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post event) {
            // Drawing in RenderGuiEvent.Post places the placement HUD over the vanilla GUI layers.
            PlacementHudRenderer.render(event.getGuiGraphics());
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clears the session state and the stencil on logout so neither carries into the next
            // world or server joined.
            ClientSession.reset();
            Stencil.deactivate();
        }
    }
}
