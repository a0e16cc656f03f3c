// Stand-in for Minecraft's MouseButtonEvent: where on the screen a mouse button was pressed or released.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
