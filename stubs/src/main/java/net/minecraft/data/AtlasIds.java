// Stand-in for Minecraft's AtlasIds: the id of the paintings atlas.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public class AtlasIds {
    public static final Identifier PAINTINGS = Identifier.withDefaultNamespace("paintings");
}
