// Stand-in for Minecraft's ConduitBlock: the conduit.
package net.minecraft.world.level.block;

public class ConduitBlock extends Block {
    public ConduitBlock(Properties properties) {
        super(properties);
    }
}
