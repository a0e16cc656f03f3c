/*
 * Wire form of a pattern placement: a varint count, then each entry's block position and varint
 * state id, then the fill mode id as one byte. Reading rejects counts above MAX_PLACEMENTS before
 * it allocates the list, so an oversized packet throws during decoding. fillMode() maps the stored
 * id back through FillMode.fromId.
 */
package io.github.raldalio.buildbetter.network;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PatternPlacePayload(
    List<Map.Entry<BlockPos, Integer>> placements,
    int fillModeId
) implements CustomPacketPayload {
    /**
     * This cap is checked both while decoding and again in PatternPlaceHandler.
     */
    public static final int MAX_PLACEMENTS = 32768;
    public static final Type<PatternPlacePayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("buildbetter", "pattern_place"));

    public static final StreamCodec<FriendlyByteBuf, PatternPlacePayload> STREAM_CODEC =
        StreamCodec.ofMember(PatternPlacePayload::write, PatternPlacePayload::read);

    private static PatternPlacePayload read(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        // The check runs before new ArrayList<>(count), so a huge claimed count cannot force a
        // huge allocation. A negative count passes this check, but the ArrayList constructor then
        // throws IllegalArgumentException.
        if (count > MAX_PLACEMENTS) {
            throw new IllegalArgumentException("Pattern place with too many blocks: " + count);
        }
        List<Map.Entry<BlockPos, Integer>> placements = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            BlockPos pos = buf.readBlockPos();
            int stateId = buf.readVarInt();
            placements.add(new AbstractMap.SimpleEntry<>(pos, stateId));
        }
        // The fill mode is read after all entries, matching the order in write.
        int fillModeId = buf.readByte();
        return new PatternPlacePayload(placements, fillModeId);
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(placements.size());
        for (Map.Entry<BlockPos, Integer> entry : placements) {
            buf.writeBlockPos(entry.getKey());
            buf.writeVarInt(entry.getValue());
        }
        buf.writeByte(fillModeId);
    }

    public FillMode fillMode() {
        return FillMode.fromId(fillModeId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
