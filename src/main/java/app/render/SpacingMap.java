package app.render;

import java.util.ArrayList;

/** Extra letter spacing by font name, kept in insertion order. */
public class SpacingMap<K> {
    public final ArrayList<K> names = new ArrayList<>();
    public final ArrayList<Double> values = new ArrayList<>();

    /** Adds or, when overwrite is set, replaces the spacing of a font. */
    public final void put(K name, double value, boolean overwrite) {
        int index = indexOf(name);
        if (index < 0) {
            names.add(name);
            values.add(value);
        } else if (overwrite) {
            values.set(index, value);
        }
    }

    public final int indexOf(K name) {
        return names.indexOf(name);
    }

    public final double get(K name) {
        int index = indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No spacing for " + name);
        }
        return values.get(index);
    }
}
