package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Maps names to names in the order they were added. A non-zero mode character makes keys match
 * without regard to case; 0 (the default) matches them exactly.
 */
public class NameMap {
    private final boolean ignoreCase;
    private final HashMap<String, String> values = new HashMap<>();
    private final ArrayList<String> keys = new ArrayList<>();

    public NameMap() {
        this((char) 0);
    }

    public NameMap(char mode) {
        this.ignoreCase = mode != 0;
    }

    private String fold(String key) {
        return ignoreCase && key != null ? key.toLowerCase(Locale.ROOT) : key;
    }

    /** Adds the pair; an existing key keeps its value unless overwrite is set. */
    public void add(String key, String value, boolean overwrite) {
        String k = fold(key);
        if (values.containsKey(k)) {
            if (overwrite) {
                values.put(k, value);
            }
            return;
        }
        values.put(k, value);
        keys.add(k);
    }

    public void put(String key, String value, boolean overwrite) {
        add(key, value, overwrite);
    }

    /** The value for the key, or null. */
    public String get(String key) {
        return values.get(fold(key));
    }

    /** The position the key was added at, or -1. */
    public int indexOfKey(String key) {
        return keys.indexOf(fold(key));
    }
}
