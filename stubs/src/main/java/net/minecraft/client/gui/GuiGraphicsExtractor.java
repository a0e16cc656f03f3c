// Stand-in for Minecraft's GuiGraphicsExtractor: records, in order, each text, sprite, texture, item, fill and outline drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One thing drawn: kind "text", "sprite", "item", "fill" or "outline"; what = the text, id or "WxH". */
    public record Drawn(String kind, String what, int x, int y) {
    }

    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() {
        return drawn;
    }

    /**
     * Only the text and its top-left point are recorded; the font, colour and shadow arguments are
     * ignored and nothing is drawn, whereas the game's class draws the text with them.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn("text", text, x, y));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        centeredText(font, text.getString(), centerX, y, color);
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(new Drawn("sprite", texture.toString(), x, y));
    }

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite.toString(), x, y));
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            drawn.add(new Drawn("item", stack.getItem().toString(), x, y));
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", Math.abs(x2 - x1) + "x" + Math.abs(y2 - y1), Math.min(x1, x2), Math.min(y1, y2)));
    }

    public void outline(int x, int y, int width, int height, int color) {
        drawn.add(new Drawn("outline", width + "x" + height, x, y));
    }
}
