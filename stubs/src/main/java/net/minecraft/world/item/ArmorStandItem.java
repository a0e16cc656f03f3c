// Stand-in for Minecraft's ArmorStandItem: the armor stand item.
package net.minecraft.world.item;

public class ArmorStandItem extends Item {
}
