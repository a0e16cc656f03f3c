// Stand-in for Minecraft's TrappedChestBlock: the trapped chest.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(Properties properties) {
        super(properties);
    }
}
