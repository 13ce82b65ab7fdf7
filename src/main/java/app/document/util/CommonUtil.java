package app.document.util;

import java.util.Map;

/**
 * Unit and lookup helpers.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** Points to twips (twentieths of a point). */
    public static int pointsToTwips(int points) {
        return points * 20;
    }

    /** The value stored under key; null when there is none. */
    public static <K, V> V getValue(Map<K, V> map, K key) {
        return map.get(key);
    }
}
