/*
 * Client-side NeoForge wiring: registerModEvents runs first, calls the shared client wiring, adds
 * a client-setup listener to the mod bus and registers the config screen factory. Later, at client
 * setup, the shared client is initialised and NetworkSender gets a function that sends payloads to
 * the server and a check that a server connection exists.
 */
package io.github.raldalio.buildbetter.neoforge.client;

import io.github.raldalio.buildbetter.client.BuildbetterModClient;
import io.github.raldalio.buildbetter.client.ClientWiring;
import io.github.raldalio.buildbetter.client.ui.BuildBetterConfigScreen;
import io.github.raldalio.buildbetter.network.NetworkSender;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class BuildbetterClientNeoForge {

    public static void registerModEvents(IEventBus modEventBus, ModContainer modContainer) {
        ClientWiring.init();
        modEventBus.addListener(BuildbetterClientNeoForge::onClientSetup);
        // The factory ignores the container argument and builds a new config screen with the given
        // parent screen each time it is asked.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> new BuildBetterConfigScreen(parent));
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        BuildbetterModClient.init();
        NetworkSender.register(
            payload -> ClientPacketDistributor.sendToServer(payload),
            () -> Minecraft.getInstance().getConnection() != null
        );
    }
}
