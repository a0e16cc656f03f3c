// Stand-in for Minecraft's EditBox: a one-line text field; while focused, typed characters are added at the end (up to
// the max length) and Backspace deletes the last one; the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EditBox extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/text_field");

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // The responder hears only real changes; the game's setValue calls it on each accepted
        // value, changed or not.
        if (!next.equals(value)) {
            value = next;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private boolean canConsumeInput() {
        return active && visible && isFocused();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!canConsumeInput() || c < 32 || c == 127 || c == 167) {
            return false;
        }
        if (value.length() + Character.charCount(c) <= maxLength) {
            setValue(value + event.codepointAsString());
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Backspace is the only key handled, and it always removes the last character; the game's
        // EditBox edits at a cursor and also takes Delete, the arrow keys, Home/End and Ctrl
        // shortcuts.
        if (!canConsumeInput() || event.key() != InputConstants.KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        }
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(SPRITE, getX(), getY(), width, height);
        graphics.text(font, value, getX() + 4, getY() + (height - 8) / 2, active ? 0xFFE0E0E0 : 0xFF707070, true);
    }

    @Override
    public String describeValue() {
        return value;
    }
}
