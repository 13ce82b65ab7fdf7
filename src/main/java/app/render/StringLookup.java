package app.render;

import java.util.ArrayList;
import java.util.Locale;

/** Values by string key in insertion order; keys may be compared ignoring case. */
public class StringLookup<T> {
    public final boolean ignoreCase;
    public final ArrayList<String> keys = new ArrayList<>();
    public final ArrayList<T> values = new ArrayList<>();

    public StringLookup(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    private String norm(String key) {
        return ignoreCase ? key.toLowerCase(Locale.ROOT) : key;
    }

    public final int indexOf(String key) {
        String k = norm(key);
        for (int i = 0; i < keys.size(); i++) {
            if (norm(keys.get(i)).equals(k)) {
                return i;
            }
        }
        return -1;
    }

    public final T get(String key) {
        int index = indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public final void put(String key, T value) {
        int index = indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
        } else {
            values.set(index, value);
        }
    }

    public final int size() {
        return keys.size();
    }
}
