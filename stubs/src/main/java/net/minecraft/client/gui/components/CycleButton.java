// Stand-in for Minecraft's CycleButton: a button showing "<label>: <value>" whose click, or Enter/Space while focused,
// moves to the next of its values and calls OnValueChange.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
            Function<T, Component> valueStringifier, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        this.value = value;
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier, T initialValue) {
        return new Builder<>(valueStringifier, initialValue);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return builder((Boolean on) -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, initialValue)
                .withValues(Boolean.TRUE, Boolean.FALSE);
    }

    private void cycle() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        updateMessage();
        onValueChange.onValueChange(this, value);
    }

    private void updateMessage() {
        setMessage(Component.empty().append(name).append(": ").append(valueStringifier.apply(value)));
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The value always steps forward; the game's CycleButton steps back when Shift is held.
        cycle();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isPressKey(event)) {
            return false;
        }
        cycle();
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Button.extractButton(graphics, this);
    }

    @Override
    public String describeValue() {
        return valueStringifier.apply(value).getString();
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private final T initialValue;
        private List<T> values = List.of();

        Builder(Function<T, Component> valueStringifier, T initialValue) {
            this.valueStringifier = valueStringifier;
            this.initialValue = initialValue;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            // Nothing checks that values were given; the game's builder throws
            // IllegalStateException at create when the list is empty.
            return new CycleButton<>(x, y, width, height, name, values, initialValue, valueStringifier, onValueChange);
        }
    }
}
