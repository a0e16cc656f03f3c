package io.github.raldalio.buildbetter.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for {@link Minecraft} private fields needed for free placement.
 */
@Mixin(Minecraft.class)
public interface MinecraftAccessor {

    /**
     * The generated setter overwrites Minecraft's private rightClickDelay field outright.
     */
    @Accessor("rightClickDelay")
    void setRightClickDelay(int delay);
}
