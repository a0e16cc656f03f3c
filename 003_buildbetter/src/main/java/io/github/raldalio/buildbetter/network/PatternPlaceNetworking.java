package io.github.raldalio.buildbetter.network;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/**
 * Networking helpers for sending pattern place data to the server. Loader-neutral; the sender is
 * wired through {@link NetworkSender#register}.
 */
public class PatternPlaceNetworking {

    /**
     * Sends the fill mode as its ordinal. The server maps it back with FillMode.fromId.
     */
    public static void sendPlacePacket(List<Map.Entry<BlockPos, Integer>> placements, FillMode fillMode) {
        NetworkSender.send(new PatternPlacePayload(placements, fillMode.ordinal()));
    }
}
