/*
 * Holds the loader's packet-sending function and a connection check; register sets both. Until
 * register is called, send drops payloads silently and canSendPainting returns false.
 */
package io.github.raldalio.buildbetter.network;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class NetworkSender {
    private static Consumer<CustomPacketPayload> sender;
    /**
     * Defaults to false so that painting sends stay blocked before register is called.
     */
    private static BooleanSupplier canSendPainting = () -> false;

    public static void register(Consumer<CustomPacketPayload> packetSender,
            BooleanSupplier paintingCheck) {
        sender = packetSender;
        canSendPainting = paintingCheck;
    }

    public static void send(CustomPacketPayload payload) {
        if (sender != null) {
            sender.accept(payload);
        }
    }

    public static boolean canSendPainting() {
        // Requires both a registered sender and a passing check; a registered sender with a
        // failing check still returns false.
        return sender != null && canSendPainting.getAsBoolean();
    }
}
