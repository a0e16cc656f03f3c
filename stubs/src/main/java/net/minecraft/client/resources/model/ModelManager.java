// Stand-in for Minecraft's ModelManager: holds the block state models.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockStateModelSet;

public class ModelManager {
    private final BlockStateModelSet blockStateModels = new BlockStateModelSet();

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModels;
    }
}
