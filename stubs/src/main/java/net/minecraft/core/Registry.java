// Stand-in for Minecraft's Registry: entries by identifier, in registration order, with tags.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);
}
