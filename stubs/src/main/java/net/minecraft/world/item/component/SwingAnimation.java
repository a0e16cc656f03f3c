// Stand-in for Minecraft's SwingAnimation: how the arm swings when an item is used.
package net.minecraft.world.item.component;

public record SwingAnimation(int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
