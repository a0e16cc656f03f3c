// Stand-in for Minecraft's AbstractSkullBlock: a mob head or skull, standing or on a wall.
package net.minecraft.world.level.block;

public class AbstractSkullBlock extends Block {
    public AbstractSkullBlock(Properties properties) {
        super(properties);
    }
}
