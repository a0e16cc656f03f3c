// Stand-in for Minecraft's BoatItem: a boat item.
package net.minecraft.world.item;

public class BoatItem extends Item {
}
