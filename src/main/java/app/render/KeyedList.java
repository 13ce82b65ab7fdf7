package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Values kept once per key, in the order they were first added; the key of a piece of data is
 * built from its bytes and the options it was made with (keyOf).
 */
public final class KeyedList<T> {
    public final Map<String, T> map = new Map<>();

    /** The key of data made with the given options: equal bytes and equal options give equal keys. */
    public String keyOf(byte[] data, Object options) {
        return Arrays.hashCode(data) + ":" + data.length + ":" + (options == null ? 0 : options.hashCode());
    }

    /** The value added index-th. */
    public T at(int index) {
        return map.valueAt(index);
    }

    /** A map that keeps its keys in insertion order and gives its entries by position. */
    public static final class Map<K, V> {
        public int size;
        private final HashMap<K, V> values = new HashMap<>();
        private final ArrayList<K> order = new ArrayList<>();

        public V get(K key) {
            return values.get(key);
        }

        /** Sets the value of a key; a new key goes at the end. */
        public void set(K key, V value) {
            if (!values.containsKey(key)) {
                order.add(key);
                size = order.size();
            }
            values.put(key, value);
        }

        public K keyAt(int index) {
            return order.get(index);
        }

        public V valueAt(int index) {
            return values.get(order.get(index));
        }
    }
}
