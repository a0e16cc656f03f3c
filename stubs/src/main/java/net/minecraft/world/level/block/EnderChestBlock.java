// Stand-in for Minecraft's EnderChestBlock: the ender chest.
package net.minecraft.world.level.block;

public class EnderChestBlock extends AbstractChestBlock {
    public EnderChestBlock(Properties properties) {
        super(properties);
    }
}
