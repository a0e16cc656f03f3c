// Stand-in for Minecraft's BlockAndTintGetter: what block rendering reads about a block's surroundings: how its
// faces are shaded and how much light reaches it.
package net.minecraft.world.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter {
    CardinalLighting cardinalLighting();

    LevelLightEngine getLightEngine();
}
