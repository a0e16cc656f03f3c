// Stand-in for Minecraft's LevelLightEngine: the stand-in world is lit fully everywhere.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public static final int FULL_BRIGHT = 15;

    public int getRawBrightness(BlockPos pos, int skyDarken) {
        return FULL_BRIGHT;
    }
}
