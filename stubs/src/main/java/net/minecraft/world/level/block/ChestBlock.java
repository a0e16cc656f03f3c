// Stand-in for Minecraft's ChestBlock: the chest.
package net.minecraft.world.level.block;

public class ChestBlock extends AbstractChestBlock {
    public ChestBlock(Properties properties) {
        super(properties);
    }
}
