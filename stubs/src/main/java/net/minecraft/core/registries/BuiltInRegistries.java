// Stand-in for Minecraft's BuiltInRegistries: the block and item registries, plus the painting variants
// (data-driven in the game, fixed here), filled by the stand-in's Bootstrap at start.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final MappedRegistry<PaintingVariant> PAINTING_VARIANT = new MappedRegistry<>(Registries.PAINTING_VARIANT, null);
}
