// Stand-in for Minecraft's BucketItem: a bucket item.
package net.minecraft.world.item;

/**
 * Holds no fluid here, unlike the game's bucket.
 */
public class BucketItem extends Item {
}
