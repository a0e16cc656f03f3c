/*
 * Static helpers for HUD drawing, most of which pass their arguments unchanged to the matching
 * GuiDraw method. drawRightAligned differs by filling in the client font, the fixed padding and
 * white itself. keyName reads a key binding's on-screen label, and getValueName asks
 * BlockStateCycler for a property's current value and turns it into text. Only the constants are
 * shared, and no call order is required.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.BlockStateCycler;
import io.github.raldalio.maltcore.client.render.GuiDraw;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * HUD rendering convenience methods that delegate to {@link GuiDraw}.
 */
public class HudUtils {

    /**
     * Packed ARGB with alpha 0xFF, so the text is fully opaque white.
     */
    public static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * Passed as the padding argument to GuiDraw.rightAlignedText by drawRightAligned.
     */
    public static final int PADDING = 4;
    public static final int LINE_HEIGHT = 12;

    /**
     * Returns the display name of a key mapping.
     */
    public static String keyName(KeyMapping keyMapping) {
        // getString flattens the translated component into plain text, so the result follows the
        // client's current language rather than a fixed key code.
        return keyMapping.getTranslatedKeyMessage().getString();
    }

    // ==================== GuiGraphics Convenience Methods ====================

    public static void drawRightAligned(GuiGraphicsExtractor graphics, Minecraft mc, String text, int screenWidth, int y) {
        // Font, padding and color are fixed here, so callers choose only the text, the screen
        // width the text is aligned against, and the row.
        GuiDraw.rightAlignedText(graphics, mc.font, text, screenWidth, y, PADDING, TEXT_COLOR);
    }

    public static void blit(GuiGraphicsExtractor graphics, Identifier texture, int x, int y,
                          float uOffset, float vOffset, int width, int height, int texWidth, int texHeight) {
        GuiDraw.blit(graphics, texture, x, y, uOffset, vOffset, width, height, texWidth, texHeight);
    }

    public static void blitSprite(GuiGraphicsExtractor graphics, Identifier sprite, int x, int y, int width, int height) {
        GuiDraw.blitSprite(graphics, sprite, x, y, width, height);
    }

    /**
     * The text overloads differ only in text type (String or Component) and an optional shadow
     * flag, and each forwards to the GuiDraw method with the same argument shape.
     */
    public static void drawText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        GuiDraw.text(graphics, font, text, x, y, color);
    }

    public static void drawText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color, boolean shadow) {
        GuiDraw.text(graphics, font, text, x, y, color, shadow);
    }

    public static void drawText(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color) {
        GuiDraw.text(graphics, font, text, x, y, color);
    }

    public static void drawCenteredText(GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int color) {
        GuiDraw.centeredText(graphics, font, text, x, y, color);
    }

    public static void drawCenteredText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        GuiDraw.centeredText(graphics, font, text, x, y, color);
    }

    public static void drawItem(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        GuiDraw.item(graphics, stack, x, y);
    }

    public static void drawOutline(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        GuiDraw.outline(graphics, x, y, width, height, color);
    }

    /**
     * Gets the display name for a property value, or "?" if it has none.
     */
    public static <T extends Comparable<T>> String getValueName(Property<T> property) {
        T value = BlockStateCycler.getPropertyValue(property);
        // A null value from BlockStateCycler yields "?" instead of reaching property.getName, so
        // callers always get a string to draw.
        if (value == null) return "?";
        return property.getName(value);
    }
}
