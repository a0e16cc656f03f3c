// Stand-in for Minecraft's Button: a labelled button that calls its OnPress when clicked, or on Enter/Space while
// focused, if active; built with Button.builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Button extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");
    private static final Identifier SPRITE_DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");

    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isPressKey(event)) {
            return false;
        }
        // No click sound is played here or on a mouse press; the game's buttons play one on
        // either.
        onPress();
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractButton(graphics, this);
    }

    /** A button's look (also CycleButton's): its sprite and its message centred on it. */
    static void extractButton(GuiGraphicsExtractor graphics, AbstractWidget button) {
        graphics.blitSprite(button.active ? SPRITE : SPRITE_DISABLED, button.getX(), button.getY(), button.width, button.height);
        graphics.centeredText(Minecraft.getInstance().font, button.getMessage(), button.getX() + button.width / 2,
                button.getY() + (button.height - 8) / 2, button.active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
