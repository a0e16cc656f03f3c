// Stand-in for Minecraft's PlaceOnWaterBlockItem: a block item placed on water (lily pads).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block) {
        super(block);
    }
}
