// Stand-in for Minecraft's FoodProperties: whether a food may be eaten when the player is not hungry.
package net.minecraft.world.food;

public record FoodProperties(boolean canAlwaysEat) {
}
