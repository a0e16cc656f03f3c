// Stand-in for Minecraft's RegistryAccess: finds a registry by its key among the stand-in's registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    RegistryAccess BUILTIN = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            // Only three registries are searched here; the game's registry access finds any
            // registry it holds.
            for (Registry<?> registry : new Registry<?>[] {BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                    BuiltInRegistries.PAINTING_VARIANT}) {
                if (registry.key().equals(key)) {
                    return (Registry<E>) registry;
                }
            }
            throw new IllegalStateException("Missing registry: " + key);
        }
    };
}
