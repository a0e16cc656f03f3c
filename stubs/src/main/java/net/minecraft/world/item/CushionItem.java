// Stand-in for Minecraft's CushionItem: a cushion item of a colour.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

public class CushionItem extends Item {
    public CushionItem(DataComponentMap components) {
        super(components, ItemUseAnimation.NONE);
    }
}
