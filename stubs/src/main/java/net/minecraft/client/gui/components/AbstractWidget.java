// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message, active/visible/hovered/focused flags,
// that takes left clicks inside it, keys and typed characters, and draws itself when visible.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isHoveredOrFocused() {
        return isHovered || focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            isHovered = isMouseOver(mouseX, mouseY);
            extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    /** A left click inside an active, visible widget goes to onClick and is taken. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (active && visible && event.button() == InputConstants.MOUSE_BUTTON_LEFT && isMouseOver(event.x(), event.y())) {
            onClick(event, doubleClick);
            return true;
        }
        return false;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    /** Enter, Space or keypad Enter on an active, visible widget: the keys that press buttons. */
    boolean isPressKey(KeyEvent event) {
        int key = event.key();
        return active && visible
                && (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_SPACE || key == InputConstants.KEY_NUMPADENTER);
    }

    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /** Nothing is narrated: there is no narrator. */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }

    /** Host side: the widget's value as shown (text, choice, checked state, slider position); "" if it has none. */
    public String describeValue() {
        return "";
    }
}
