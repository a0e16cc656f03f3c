/*
 * Wraps each ShapeType as a SelectableMode so it can appear in a mode picker. ALL holds one option
 * per enum constant, in declaration order. Each type maps to a block or item icon and to a texture
 * path under the buildbetter namespace, and both are built lazily on first request.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.network.ShapeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

public class ShapeTypeOption implements SelectableMode {

    /**
     * Filled in the static block from ShapeType.values(), so its indices follow the enum's
     * declaration order.
     */
    public static final ShapeTypeOption[] ALL;

    static {
        ShapeType[] types = ShapeType.values();
        ALL = new ShapeTypeOption[types.length];
        for (int i = 0; i < types.length; i++) {
            ALL[i] = new ShapeTypeOption(types[i]);
        }
    }

    private final ShapeType type;
    /**
     * Each cache is built once on first request; later calls return the same instance, so a caller
     * that changes it changes it for everyone.
     */
    @Nullable private ItemStack iconCache;
    @Nullable private ResourceLocation textureCache;

    public ShapeTypeOption(ShapeType type) {
        this.type = type;
    }

    public ShapeType getType() {
        return type;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(type.getDisplayName());
    }

    @Override
    @Nullable
    public ItemStack getIcon() {
        if (iconCache == null) {
            // The icon is a plain one-item stack of the mapped block or item.
            iconCache = new ItemStack(placeholderIcon(type));
        }
        return iconCache;
    }

    @Override
    @Nullable
    public ResourceLocation getTexture() {
        // The path is looked up before the cache is checked, so a type without a path returns null
        // before anything is cached.
        String path = texturePath(type);
        if (path == null) return null;
        if (textureCache == null) {
            textureCache = ResourceLocation.fromNamespaceAndPath("buildbetter", path);
        }
        return textureCache;
    }

    @Nullable
    private static String texturePath(ShapeType type) {
        // Paths are relative to the buildbetter namespace. The switch expression must cover every
        // ShapeType constant to compile, so adding a constant requires a case here.
        return switch (type) {
            case CUBISH -> "textures/cubeish.png";
            case SPHEREISH -> "textures/sphereish.png";
            case CYLINDERISH -> "textures/cylinderish.png";
            case CONE -> "textures/cone.png";
            case DOME -> "textures/dome.png";
            case PYRAMID -> "textures/pyramid.png";
            case WEDGE -> "textures/wedge.png";
            case PARABOLIC_ARCH -> "textures/parabolic_arch.png";
            case SEMICIRCULAR_ARCH -> "textures/semicircular_arch.png";
            case POINTED_ARCH -> "textures/pointed_arch.png";
        };
    }

    /**
     * Provides the item shown for each type; like texturePath, this switch must cover every
     * constant.
     */
    private static ItemLike placeholderIcon(ShapeType type) {
        return switch (type) {
            case CUBISH -> Blocks.STONE;
            case SPHEREISH -> Items.SNOWBALL;
            case CYLINDERISH -> Blocks.BARREL;
            case CONE -> Blocks.POINTED_DRIPSTONE;
            case DOME -> Items.TURTLE_HELMET;
            case PYRAMID -> Blocks.SANDSTONE;
            case WEDGE -> Blocks.STONE_BRICK_STAIRS;
            case PARABOLIC_ARCH -> Blocks.STONE_BRICK_WALL;
            case SEMICIRCULAR_ARCH -> Blocks.STONE_BRICKS;
            case POINTED_ARCH -> Blocks.CHISELED_STONE_BRICKS;
        };
    }
}
