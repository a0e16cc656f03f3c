// Stand-in for Minecraft's Items: the items the mod names; every stand-in block also gets its block item (see Bootstrap).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item());
    /**
     * Painting, item frames, end crystal, arrow, brush, repeater, snowball and spyglass are plain
     * items here with no use of their own; in the game each has its own item class.
     */
    public static final Item PAINTING = register("painting", new Item());
    public static final Item TORCH = register("torch", new StandingAndWallBlockItem(Blocks.TORCH, Blocks.WALL_TORCH, Direction.DOWN));
    public static final Item OAK_SIGN = register("oak_sign", new StandingAndWallBlockItem(Blocks.OAK_SIGN, Blocks.OAK_WALL_SIGN, Direction.DOWN));

    public static final Item LILY_PAD = register("lily_pad", new PlaceOnWaterBlockItem(Blocks.LILY_PAD));
    public static final Item ITEM_FRAME = register("item_frame", new Item());
    public static final Item GLOW_ITEM_FRAME = register("glow_item_frame", new Item());
    public static final Item ARMOR_STAND = register("armor_stand", new ArmorStandItem());
    public static final Item OAK_BOAT = register("oak_boat", new BoatItem());
    public static final Item MINECART = register("minecart", new MinecartItem());
    public static final Item END_CRYSTAL = register("end_crystal", new Item());
    public static final Item WHITE_CUSHION = register("white_cushion",
            new CushionItem(DataComponentMap.of(DataComponents.CUSHION_COLOR, DyeColor.WHITE)));
    public static final Item BUCKET = register("bucket", new BucketItem());
    public static final Item ARROW = register("arrow", new Item());
    public static final Item BRUSH = register("brush", new Item());
    public static final Item HONEYCOMB = register("honeycomb", new Item(DataComponentMap.of(DataComponents.BLOCK_TRANSFORMER, "wax"), ItemUseAnimation.NONE));
    public static final Item REPEATER = register("repeater", new Item());
    public static final Item SNOWBALL = register("snowball", new Item());
    public static final Item SPYGLASS = register("spyglass", new Item(DataComponentMap.EMPTY, ItemUseAnimation.SPYGLASS));
    public static final Item TURTLE_HELMET = register("turtle_helmet", new Item());
    public static final Item APPLE = register("apple",
            new Item(DataComponentMap.of(DataComponents.FOOD, new FoodProperties(false)), ItemUseAnimation.EAT));

    public static <T extends Item> T register(String name, T item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
