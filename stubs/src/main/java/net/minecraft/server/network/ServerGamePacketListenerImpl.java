// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection to the integrated server. A payload
// sent on it is written to bytes with its type's registered codec, read back, and given to the registered handler.
package net.minecraft.server.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** How a loader hands a received payload to the mod. */
    public interface PayloadHandler<T extends CustomPacketPayload> {
        void handle(T payload, ServerGamePacketListenerImpl connection);
    }

    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
    private static final Map<Identifier, PayloadHandler<?>> HANDLERS = new HashMap<>();

    public final MinecraftServer server;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public static <T extends CustomPacketPayload> void registerServerbound(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (CODECS.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type registered twice: " + type.id());
        }
    }

    public static <T extends CustomPacketPayload> void setHandler(CustomPacketPayload.Type<T> type, PayloadHandler<T> handler) {
        HANDLERS.put(type.id(), handler);
    }

    public static boolean accepts(CustomPacketPayload.Type<?> type) {
        return CODECS.containsKey(type.id()) && HANDLERS.containsKey(type.id());
    }

    /** Sends the payload from the client: to bytes, over, back to a payload, and to its handler. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void send(T payload) {
        Identifier id = payload.type().id();
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) CODECS.get(id);
        if (codec == null) {
            throw new IllegalStateException("Unknown payload type " + id);
        }
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.toByteArray());
        T received = codec.decode(in);
        if (in.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + id + " left " + in.readableBytes() + " bytes unread");
        }
        PayloadHandler<T> handler = (PayloadHandler<T>) HANDLERS.get(id);
        if (handler != null) {
            handler.handle(received, this);
        }
    }
}
