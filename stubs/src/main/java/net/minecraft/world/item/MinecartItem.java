// Stand-in for Minecraft's MinecartItem: a minecart item.
package net.minecraft.world.item;

public class MinecartItem extends Item {
}
