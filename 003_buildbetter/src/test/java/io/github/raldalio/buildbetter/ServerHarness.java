package io.github.raldalio.buildbetter;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;

/** The mod as the stand-in Fabric loader starts it, with a fresh integrated server and its players. */
public final class ServerHarness {
    static {
        // A static initializer, so the "main" entrypoints run once per class load, before any
        // harness or server is made.
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    }

    /**
     * Each harness has its own server and overworld; only the mod start is shared.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();

    public ServerPlayer player(GameType mode) {
        ServerPlayer player = new ServerPlayer(level, "Builder");
        player.setGameMode(mode);
        return player;
    }

    /** Sends the payload from the player's client and runs the server tick that handles it. */
    public void send(ServerPlayer player, CustomPacketPayload payload) {
        // The listener only queues the payload. The tick after it is what runs the handler, so
        // send returns with the payload already handled.
        new ServerGamePacketListenerImpl(server, player).send(payload);
        server.tickServer();
    }
}
