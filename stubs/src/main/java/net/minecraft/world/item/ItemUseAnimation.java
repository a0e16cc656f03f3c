// Stand-in for Minecraft's ItemUseAnimation: how an item is held while it is used over time.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, EAT, DRINK, BLOCK, BOW, SPYGLASS
}
