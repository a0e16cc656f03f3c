// Stand-in for Minecraft's PaintingVariants: a few of the game's variants in its sizes; all but "earth" are placeable.
package net.minecraft.world.entity.decoration.painting;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.PaintingVariantTags;

public class PaintingVariants {
    public static void bootstrap() {
        register("kebab", 1, 1, true);
        register("aztec", 1, 1, true);
        register("pool", 2, 1, true);
        register("courbet", 2, 1, true);
        register("wanderer", 1, 2, true);
        register("match", 2, 2, true);
        register("bust", 2, 2, true);
        register("fighters", 4, 2, true);
        register("skeleton", 4, 3, true);
        register("pointer", 4, 4, true);
        register("earth", 2, 2, false);
    }

    private static void register(String name, int width, int height, boolean placeable) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Titles here are plain text and variants name no author, while the game's titles are
        // yellow and its variants also carry an author.
        PaintingVariant variant = BuiltInRegistries.PAINTING_VARIANT.register(id, new PaintingVariant(width, height, id,
                Optional.of(Component.translatable("painting.minecraft." + name + ".title"))));
        if (placeable) {
            BuiltInRegistries.PAINTING_VARIANT.addToTag(PaintingVariantTags.PLACEABLE, variant);
        }
    }
}
