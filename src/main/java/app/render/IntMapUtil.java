package app.render;

import java.util.Map;

/** Lookups in maps of int keys. */
public final class IntMapUtil {
    private IntMapUtil() {
    }

    /** The key's value, or fallback when the map lacks the key. */
    public static int getOrDefault(Map<Integer, Integer> map, int key, int fallback) {
        Integer value = map.get(key);
        return value == null ? fallback : value;
    }
}
