// Stand-in for Minecraft 1.21.1's CycleButton: shows "label: value"; a click moves to the next value
// and reports it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component label;
    private final List<T> values;
    private final Function<T, Component> toString;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component label, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = builder.values;
        this.toString = builder.toString;
        this.onValueChange = onValueChange;
        this.index = Math.max(0, values.indexOf(builder.initialValue));
        // With no values this throws from List.get; the real builder rejects an empty value list
        // with IllegalStateException.
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> toString) {
        return new Builder<>(toString);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<Boolean>(on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF)
                .withValues(true, false).withInitialValue(initialValue);
    }

    public T getValue() {
        return values.get(index);
    }

    private void updateMessage() {
        message = Component.translatable("options.generic_value", label, toString.apply(getValue()));
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // This always steps forward; the real button steps backward when Shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    public static class Builder<T> {
        private final Function<T, Component> toString;
        private List<T> values = List.of();
        private T initialValue;

        Builder(Function<T, Component> toString) {
            this.toString = toString;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, label, this, onValueChange);
        }
    }
}
