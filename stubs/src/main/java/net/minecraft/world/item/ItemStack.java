// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    /**
     * Compares only the items: stacks in this stub carry no components of their own, while the
     * game's method also compares each stack's components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return getItem().components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return getItem().components().getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return getItem().components().has(type);
    }

    public ItemUseAnimation getUseAnimation() {
        return getItem().getUseAnimation();
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
