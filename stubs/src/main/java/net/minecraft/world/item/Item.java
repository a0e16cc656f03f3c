// Stand-in for Minecraft's Item: an item type, registered by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final DataComponentMap components;
    private final ItemUseAnimation useAnimation;

    public Item() {
        this(DataComponentMap.EMPTY, ItemUseAnimation.NONE);
    }

    public Item(DataComponentMap components, ItemUseAnimation useAnimation) {
        this.components = components;
        this.useAnimation = useAnimation;
    }

    public DataComponentMap components() {
        return components;
    }

    /**
     * The animation is fixed per item here, while the game reads it from the stack's consumable
     * component.
     */
    public ItemUseAnimation getUseAnimation() {
        return useAnimation;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
