/*
 * Exposes a setter for Minecraft's rightClickDelay field, the cooldown counter between right-click
 * uses.
 */
package io.github.raldalio.buildbetter.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftAccessor {

    @Accessor(value = "rightClickDelay", remap = false)
    void setRightClickDelay(int value);
}
