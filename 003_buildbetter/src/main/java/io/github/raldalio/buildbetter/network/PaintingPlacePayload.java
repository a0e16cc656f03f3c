/*
 * Wire form of a painting-place request: the clicked block position, the direction id as one byte,
 * and the variant identifier as a string that is parsed back when read. read and write must keep
 * the same field order, because the codec pairs them directly.
 */
package io.github.raldalio.buildbetter.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PaintingPlacePayload(
    BlockPos clickedPos,
    int directionId,
    Identifier variantId
) implements CustomPacketPayload {
    public static final Type<PaintingPlacePayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("buildbetter", "painting_place"));

    public static final StreamCodec<FriendlyByteBuf, PaintingPlacePayload> STREAM_CODEC =
        StreamCodec.ofMember(PaintingPlacePayload::write, PaintingPlacePayload::read);

    private static PaintingPlacePayload read(FriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // readByte is signed, so direction ids 0 to 5 round-trip unchanged.
        int dir = buf.readByte();
        // Identifier.parse throws on a malformed string, so a bad variant fails decoding before
        // any handler sees it.
        Identifier variant = Identifier.parse(buf.readUtf());
        return new PaintingPlacePayload(pos, dir, variant);
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(clickedPos);
        buf.writeByte(directionId);
        buf.writeUtf(variantId.toString());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
