// Stand-in for Minecraft's Checkbox: a box and its label; a click, or Enter/Space while focused, flips selected().
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Checkbox extends AbstractWidget {
    private static final int BOX_SIZE = 17;
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/checkbox");
    private static final Identifier SPRITE_SELECTED = Identifier.withDefaultNamespace("widget/checkbox_selected");

    private final Font font;
    private boolean selected;

    Checkbox(int x, int y, Component message, Font font) {
        super(x, y, BOX_SIZE + 4 + font.width(message), BOX_SIZE, message);
        this.font = font;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Only the flag flips: no change listener is called, whereas the game's Checkbox calls the
        // one set on its builder.
        selected = !selected;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isPressKey(event)) {
            return false;
        }
        selected = !selected;
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(selected ? SPRITE_SELECTED : SPRITE, getX(), getY(), BOX_SIZE, BOX_SIZE);
        graphics.text(font, getMessage(), getX() + BOX_SIZE + 4, getY() + (BOX_SIZE - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    public String describeValue() {
        return String.valueOf(selected);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * The box always starts unselected; the game's builder can set the initial state.
         */
        public Checkbox build() {
            return new Checkbox(x, y, message, font);
        }
    }
}
