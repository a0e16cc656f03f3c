/*
 * Client-side helpers that pack a volume fill request into a VolumeFillPayload and hand it to
 * NetworkSender. The enums travel as their ordinals, which the payload turns back into values
 * through fromId.
 */
package io.github.raldalio.buildbetter.network;

import java.util.List;

import net.minecraft.core.BlockPos;

public class VolumeFillNetworking {

    /**
     * Sends an empty weighted list, so the server places only the one block state.
     */
    public static void sendFillPacket(BlockPos corner1, BlockPos corner2, int blockStateId, int fillMode,
                                       ShapeType shapeType, ShapeAxis shapeAxis, int variantId) {
        NetworkSender.send(new VolumeFillPayload(corner1, corner2, blockStateId, fillMode,
                shapeType.ordinal(), shapeAxis.ordinal(), variantId));
    }

    /**
     * Sends the weighted pairs as well; the payload decoder refuses lists longer than
     * MAX_WEIGHTED_BLOCKS.
     */
    public static void sendFillPacket(BlockPos corner1, BlockPos corner2, int blockStateId, int fillMode,
                                       ShapeType shapeType, ShapeAxis shapeAxis, int variantId,
                                       List<int[]> weightedBlocks) {
        NetworkSender.send(new VolumeFillPayload(corner1, corner2, blockStateId, fillMode,
                shapeType.ordinal(), shapeAxis.ordinal(), variantId, weightedBlocks));
    }
}
