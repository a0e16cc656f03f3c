// Stand-in for Minecraft's WoodType: a wood's name, as signs and boats are named after it.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType OAK = new WoodType("oak");
}
