package app.document.core;

import java.util.Map;

/**
 * Unit conversions and lookups that chart layout uses.
 */
public final class CoreUtils {
    private CoreUtils() {
    }

    /** Points to English Metric Units (12700 per point). */
    public static float toEmu(double points) {
        return (float) (points * 12700.0);
    }

    /** A layout amount given in thousandths. */
    public static float scaleByThousand(int value) {
        return value * 1000.0f;
    }

    /** The value stored for key, or null when there is none. */
    public static <K, V> V findMapValueOrNull(Map<K, V> map, K key) {
        return map.get(key);
    }
}
