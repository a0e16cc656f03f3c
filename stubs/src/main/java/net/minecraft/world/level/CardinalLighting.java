// Stand-in for Minecraft's CardinalLighting: how bright each face of a block is shaded; all faces full here.
package net.minecraft.world.level;

import net.minecraft.core.Direction;

public class CardinalLighting {
    public static final CardinalLighting DEFAULT = new CardinalLighting();

    public float byFace(Direction direction) {
        return 1.0f;
    }
}
