package io.github.raldalio.buildbetter.network;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class NetworkSender {
    private static java.util.function.Consumer<CustomPacketPayload> sender;
    private static java.util.function.BooleanSupplier canSendPainting = () -> false;

    public static void register(java.util.function.Consumer<CustomPacketPayload> packetSender,
            java.util.function.BooleanSupplier paintingCheck) {
        sender = packetSender;
        canSendPainting = paintingCheck;
    }

    public static void send(CustomPacketPayload payload) {
        if (sender != null) {
            sender.accept(payload);
        }
    }

    public static boolean canSendPainting() {
        return sender != null && canSendPainting.getAsBoolean();
    }
}
