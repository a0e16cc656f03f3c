// Stand-in for FML's FMLEnvironment: the side running, always the client in this game.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
