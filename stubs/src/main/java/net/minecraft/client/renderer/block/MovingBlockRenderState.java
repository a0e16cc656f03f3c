// Stand-in for Minecraft's MovingBlockRenderState: a block drawn away from the level (state, place, biome, light).
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class MovingBlockRenderState implements BlockAndTintGetter {
    public BlockState blockState;
    public BlockPos blockPos;
    public BlockPos randomSeedPos;
    public Holder<Biome> biome;
    public CardinalLighting cardinalLighting = CardinalLighting.DEFAULT;
    public LevelLightEngine lightEngine = new LevelLightEngine();

    @Override
    public CardinalLighting cardinalLighting() {
        return cardinalLighting;
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
