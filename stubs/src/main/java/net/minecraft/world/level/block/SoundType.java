// Stand-in for Minecraft's SoundType: a block's volume, pitch and break and place sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only volume, pitch, break and place sounds; Minecraft's SoundType also carries step, hit
 * and fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType WOOD = of("wood");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType SAND = of("sand");
    public static final SoundType METAL = of("metal");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0f, 1.0f,
                new SoundEvent(Identifier.withDefaultNamespace("block." + name + ".break")),
                new SoundEvent(Identifier.withDefaultNamespace("block." + name + ".place")));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
