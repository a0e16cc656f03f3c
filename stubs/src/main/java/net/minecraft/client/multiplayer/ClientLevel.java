// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level (they share one store),
// one plains biome, fully lit.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientLevel extends Level {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel(ServerLevel server) {
        super(server);
    }

    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return Holder.direct(Biome.PLAINS);
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
