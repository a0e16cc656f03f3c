/*
 * Carries a volume fill request from client to server and defines its wire format: two corner
 * positions, the block state id, the fill mode, shape, axis and variant ids, then a counted list
 * of block-state-id and weight pairs. STREAM_CODEC ties write and read together, and the two must
 * keep the same field order and encodings.
 */
package io.github.raldalio.buildbetter.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record VolumeFillPayload(
        BlockPos corner1,
        BlockPos corner2,
        int blockStateId,
        int fillModeId,
        int shapeTypeId,
        int axisId,
        int variantId,
        List<int[]> weightedBlocks
) implements CustomPacketPayload {

    /** Constructor without weighted blocks. */
    public VolumeFillPayload(BlockPos corner1, BlockPos corner2, int blockStateId,
                             int fillModeId, int shapeTypeId, int axisId, int variantId) {
        this(corner1, corner2, blockStateId, fillModeId, shapeTypeId, axisId, variantId, List.of());
    }

    /** One weighted block for each hotbar slot and one for the empty slot. */
    public static final int MAX_WEIGHTED_BLOCKS = 10;

    public static final CustomPacketPayload.Type<VolumeFillPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("buildbetter", "volume_fill"));

    public static final StreamCodec<FriendlyByteBuf, VolumeFillPayload> STREAM_CODEC = StreamCodec.ofMember(
            (payload, buf) -> payload.write(buf),
            buf -> read(buf)
    );

    private static VolumeFillPayload read(FriendlyByteBuf buf) {
        BlockPos c1 = buf.readBlockPos();
        BlockPos c2 = buf.readBlockPos();
        int blockStateId = buf.readVarInt();
        // The four small ids travel as single bytes and are read back signed, so values above 127
        // arrive negative; shapeType() maps such ids to CUBISH.
        int fillModeId = buf.readByte();
        int shapeTypeId = buf.readByte();
        int axisId = buf.readByte();
        int variantId = buf.readByte();
        int count = buf.readVarInt();
        // A negative or oversized count makes decoding fail with an exception instead of reading
        // an unbounded number of entries.
        if (count < 0 || count > MAX_WEIGHTED_BLOCKS) {
            throw new IllegalArgumentException("Volume fill with a weighted block count of " + count);
        }
        List<int[]> weightedBlocks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each entry is {blockStateId, weight}, matching the handler's use of entry[0] and
            // entry[1].
            weightedBlocks.add(new int[] { buf.readVarInt(), buf.readVarInt() });
        }
        return new VolumeFillPayload(c1, c2, blockStateId, fillModeId, shapeTypeId, axisId, variantId, weightedBlocks);
    }

    /**
     * Writes the fields in exactly the order read expects; writeByte keeps only the low eight bits
     * of each small id.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(corner1);
        buf.writeBlockPos(corner2);
        buf.writeVarInt(blockStateId);
        buf.writeByte(fillModeId);
        buf.writeByte(shapeTypeId);
        buf.writeByte(axisId);
        buf.writeByte(variantId);
        buf.writeVarInt(weightedBlocks.size());
        for (int[] entry : weightedBlocks) {
            buf.writeVarInt(entry[0]);
            buf.writeVarInt(entry[1]);
        }
    }

    public ShapeType shapeType() {
        // Resolved on each call, falling back to CUBISH for an unknown id.
        return ShapeType.fromId(shapeTypeId);
    }

    public ShapeAxis shapeAxis() {
        return ShapeAxis.fromId(axisId);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
