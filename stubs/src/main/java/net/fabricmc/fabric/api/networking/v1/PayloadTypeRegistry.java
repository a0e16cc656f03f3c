// Stand-in for Fabric API's PayloadTypeRegistry: registers a payload type's codec with the game's connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super B, T> codec) {
        ServerGamePacketListenerImpl.registerServerbound(type, (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec);
        return type;
    }
}
