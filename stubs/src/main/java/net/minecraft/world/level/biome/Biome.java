// Stand-in for Minecraft's Biome: the stand-in world is one plains biome.
package net.minecraft.world.level.biome;

public class Biome {
    public static final Biome PLAINS = new Biome();
}
