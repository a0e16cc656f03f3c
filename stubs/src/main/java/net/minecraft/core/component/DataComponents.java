// Stand-in for Minecraft's DataComponents: the item data the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Types here are unregistered records, equal by name, unlike the game's registered, codec-bearing
 * types.
 */
public class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<Object> BLOCK_TRANSFORMER = new DataComponentType<>("block_transformer");
    public static final DataComponentType<SwingAnimation> INTERACT_ANIMATION = new DataComponentType<>("interact_animation");
    public static final DataComponentType<DyeColor> CUSHION_COLOR = new DataComponentType<>("cushion_color");
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = new DataComponentType<>("banner_patterns");
}
