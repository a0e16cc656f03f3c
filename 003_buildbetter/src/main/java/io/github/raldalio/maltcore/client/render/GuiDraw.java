/*
 * Forwarding helpers for HUD and screen drawing. Each method passes its arguments on to the
 * matching GuiGraphicsExtractor call, so callers draw through one class. Only rightAlignedText
 * works out a position of its own.
 */
package io.github.raldalio.maltcore.client.render;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Drawing calls for HUDs and screens.
 */
public final class GuiDraw {

    private GuiDraw() {}

    /** Text ending {@code pad} pixels from the right edge of a screen {@code screenWidth} wide. */
    public static void rightAlignedText(GuiGraphicsExtractor g, Font font, String text, int screenWidth, int y, int pad, int color) {
        // The left edge is the screen width less the padding and the text's width. With a screen
        // 427 wide, pad 4 and text 50 wide, x is 373 and the text ends at 423.
        g.text(font, text, screenWidth - pad - font.width(text), y, color, true);
    }

    public static void blit(GuiGraphicsExtractor g, Identifier texture, int x, int y, float u, float v,
                            int width, int height, int textureWidth, int textureHeight) {
        g.blit(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public static void blitSprite(GuiGraphicsExtractor g, Identifier sprite, int x, int y, int width, int height) {
        g.blitSprite(sprite, x, y, width, height);
    }

    /**
     * This overload and the Component one below draw with a shadow; pass shadow false to the next
     * overload for flat text.
     */
    public static void text(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        text(g, font, text, x, y, color, true);
    }

    public static void text(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color, boolean shadow) {
        g.text(font, text, x, y, color, shadow);
    }

    public static void text(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color) {
        g.text(font, text, x, y, color, true);
    }

    /**
     * Here x is the middle of the text, not its left edge.
     */
    public static void centeredText(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color) {
        g.centeredText(font, text, x, y, color);
    }

    public static void centeredText(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        g.centeredText(font, text, x, y, color);
    }

    public static void item(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        g.item(stack, x, y);
    }

    public static void outline(GuiGraphicsExtractor g, int x, int y, int width, int height, int color) {
        g.outline(x, y, width, height, color);
    }
}
