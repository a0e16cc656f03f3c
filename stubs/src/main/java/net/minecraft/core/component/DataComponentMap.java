// Stand-in for Minecraft's DataComponentMap: an item's data, by component type.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public class DataComponentMap {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    /**
     * The game builds these maps with a builder, not this varargs factory; an odd argument count
     * throws here.
     */
    public static DataComponentMap of(Object... typesAndValues) {
        Map<DataComponentType<?>, Object> values = new HashMap<>();
        for (int i = 0; i < typesAndValues.length; i += 2) {
            values.put((DataComponentType<?>) typesAndValues[i], typesAndValues[i + 1]);
        }
        return new DataComponentMap(values);
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }
}
