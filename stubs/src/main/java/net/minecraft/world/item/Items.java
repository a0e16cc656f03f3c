// Stand-in for Minecraft's Items: the items the mod names; every stand-in block also gets its block item (see Bootstrap).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR));
    public static final Item PAINTING = register("painting", new Item());
    public static final Item TORCH = register("torch", new StandingAndWallBlockItem(Blocks.TORCH, Blocks.WALL_TORCH, Direction.DOWN));

    public static <T extends Item> T register(String name, T item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
