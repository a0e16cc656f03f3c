package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.resources.Identifier;

/**
 * Finds the entity textures of signs from their wood type's name.
 */
public final class SignTextureResolver {
    private SignTextureResolver() {}

    /**
     * Returns the hanging sign texture for a wood type name. A modded wood named
     * {@code "ns:name"} gives {@code ns:textures/entity/signs/hanging/name.png}.
     */
    public static Identifier resolveHangingSign(String woodName) {
        Identifier wood = Identifier.parse(woodName);
        return Identifier.fromNamespaceAndPath(wood.getNamespace(),
                "textures/entity/signs/hanging/" + wood.getPath() + ".png");
    }
}
