package app.document.util;

import java.util.List;
import java.util.Map;

/**
 * Collection helpers.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T> void add(List<T> list, T item) {
        list.add(item);
    }

    /** Stores value under key, replacing any value stored there. */
    public static <K, V> void put(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }
}
