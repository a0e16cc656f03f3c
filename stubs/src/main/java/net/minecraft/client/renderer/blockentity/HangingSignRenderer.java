// Stand-in for Minecraft's HangingSignRenderer: the hanging sign model (board and chains, plus the plank on a wall)
// and which of them a sign's block state takes.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.state.BlockState;

public class HangingSignRenderer {
    public static LayerDefinition createHangingSignLayer(AttachmentType type) {
        PartDefinition root = new PartDefinition();
        root.addChild("board", 0, 0, 0).addBox(0, 12, -7, 0, -1, 14, 10, 2);
        root.addChild("chains", 0, 0, 0).addBox(14, 6, -5, -6, 0, 10, 6, 0);
        if (type == AttachmentType.WALL) {
            root.addChild("plank", 0, 0, 0).addBox(0, 0, -8, -6, -2, 16, 2, 4);
        }
        return new LayerDefinition(root, 64, 32);
    }

    public enum AttachmentType {
        WALL, CEILING;

        public static AttachmentType byBlockState(BlockState state) {
            // Never CEILING_MIDDLE, which Minecraft gives for attached ceiling signs.
            return state.getBlock() instanceof WallHangingSignBlock ? WALL : CEILING;
        }
    }
}
