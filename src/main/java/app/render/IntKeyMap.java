package app.render;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** A map from int keys to objects that keeps its entries in the order they were added. */
public class IntKeyMap<V> {
    private final LinkedHashMap<Integer, V> entries;

    public IntKeyMap(int capacity) {
        entries = new LinkedHashMap<>(Math.max(capacity, 0) * 2 + 1);
    }

    /** The key's value, or null. */
    public V get(int key) {
        return entries.get(key);
    }

    /**
     * Sets the key's value. With add the key must be new: adding a key the map has throws
     * IllegalArgumentException.
     */
    public void set(int key, V value, boolean add) {
        if (add && entries.containsKey(key)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        entries.put(key, value);
    }

    public ValueCollection values() {
        return new ValueCollection();
    }

    /** The values of the map, in the order their keys were added. */
    public final class ValueCollection implements Iterable<V> {
        @Override
        public Iterator<V> iterator() {
            return entries.values().iterator();
        }
    }
}
