package io.github.raldalio.buildbetter.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/**
 * Networking helpers for painting placement. Loader-neutral; the gate to send is {@link
 * NetworkSender#canSendPainting()}.
 */
public class PaintingPlaceNetworking {

    /**
     * Sends a painting-place request to the server. Returns false (nothing sent) if
     * {@link NetworkSender#canSendPainting()} is false.
     */
    public static boolean trySendPlacePacket(BlockPos clickedPos, Direction direction, Identifier variantId) {
        // Returns false so the caller can fall back when no server connection or sender exists.
        if (!NetworkSender.canSendPainting()) {
            return false;
        }

        // Sends the direction as its 3D data value. The server rejects vertical ones.
        NetworkSender.send(new PaintingPlacePayload(clickedPos, direction.get3DDataValue(), variantId));
        return true;
    }
}
