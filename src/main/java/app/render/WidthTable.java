package app.render;

import java.util.HashMap;

/** Int values by name, such as a charset per font family or a width per fixed-width font. */
public class WidthTable {
    public final HashMap<String, Integer> map;

    public WidthTable(int capacity) {
        this.map = new HashMap<>(Math.max(capacity, 16));
    }

    /** Adds the value; an existing name is replaced only when overwrite is set. */
    public final void put(String name, int value, boolean overwrite) {
        if (overwrite || !map.containsKey(name)) {
            map.put(name, value);
        }
    }

    public final boolean containsKey(String name) {
        return map.containsKey(name);
    }

    public final int get(String name) {
        Integer value = map.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No entry for " + name);
        }
        return value;
    }
}
