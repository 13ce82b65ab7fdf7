package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** A map that keeps its entries in the order their keys were first added. */
public class OrderedMap<K, V> {
    private final LinkedHashMap<K, V> entries;

    public OrderedMap(int capacity) {
        entries = new LinkedHashMap<>(Math.max(capacity, 0) * 2 + 1);
    }

    /** A copy of other, holding the same entries in the same order; marker only picks this form. */
    public OrderedMap(OrderedMap<K, V> other, byte marker) {
        entries = new LinkedHashMap<>(other.entries);
    }

    /** The key's value, or null. */
    public V get(K key) {
        return entries.get(key);
    }

    /**
     * Sets the key's value. With add the key must be new: adding a key the map has throws
     * IllegalArgumentException.
     */
    public void put(K key, V value, boolean add) {
        if (add && entries.containsKey(key)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        entries.put(key, value);
    }

    /** The keys, in the order they were added. */
    public ArrayList<K> keys() {
        return new ArrayList<>(entries.keySet());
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
