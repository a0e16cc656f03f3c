// Stand-in for Minecraft's AbstractSliderButton: a slider holding a value from 0 to 1; a click sets it from the mouse
// x, Left/Right while focused step it by 0.01; a change is applied, and the message updated.
package net.minecraft.client.gui.components;

import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/slider");
    private static final Identifier HANDLE_SPRITE = Identifier.withDefaultNamespace("widget/slider_handle");

    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    private void setValue(double newValue) {
        double old = value;
        value = Math.clamp(newValue, 0.0, 1.0);
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValue((event.x() - (getX() + 4)) / (width - 8));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        boolean left = event.key() == InputConstants.KEY_LEFT;
        if (!active || !visible || (!left && event.key() != InputConstants.KEY_RIGHT)) {
            return false;
        }
        // Each press steps a fixed 0.01 whatever the width, and no Enter is needed first. The
        // game's slider must first be switched to editing with Enter or Space, and then steps
        // 1/(width - 8), about 0.007 for a 150 px slider.
        setValue(value + (left ? -0.01 : 0.01));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(SPRITE, getX(), getY(), width, height);
        graphics.blitSprite(HANDLE_SPRITE, getX() + (int) (value * (width - 8)), getY(), 8, height);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    public String describeValue() {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
