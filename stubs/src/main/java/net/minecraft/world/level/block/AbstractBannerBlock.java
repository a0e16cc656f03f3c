// Stand-in for Minecraft's AbstractBannerBlock: a banner of one base colour.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public class AbstractBannerBlock extends Block {
    private final DyeColor color;

    public AbstractBannerBlock(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }
}
