package app.document.lib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dictionary that keeps its entries in slots in the order they were added, so a walk over the
 * slots 0 to count-1 sees them in insertion order. hashCodes holds each slot's key hash (never
 * negative for a used slot); version changes with every change, so a walk can tell it was
 * disturbed.
 */
public final class OrderedDictionary<K, V> {

    public ArrayList<K> keys;
    public ArrayList<V> values;
    public int[] hashCodes;
    public int count;
    public int version;

    private final HashMap<K, Integer> slots;

    public OrderedDictionary(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
        hashCodes = new int[Math.max(capacity, 4)];
        slots = new HashMap<>(Math.max(capacity, 4));
    }

    /** The value stored under key, or null when there is none. */
    public final V get(K key) {
        Integer slot = slots.get(key);
        return slot == null ? null : values.get(slot);
    }

    /**
     * Stores value under key. With add set, a key that is already present is an error; otherwise
     * its value is replaced in its slot.
     */
    public final void insert(K key, V value, boolean add) {
        if (key == null) {
            throw new IllegalArgumentException("key");
        }
        Integer slot = slots.get(key);
        if (slot != null) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values.set(slot, value);
            version++;
            return;
        }
        if (count == hashCodes.length) {
            int[] grown = new int[count * 2];
            System.arraycopy(hashCodes, 0, grown, 0, count);
            hashCodes = grown;
        }
        hashCodes[count] = key.hashCode() & 0x7FFFFFFF;
        keys.add(key);
        values.add(value);
        slots.put(key, count);
        count++;
        version++;
    }
}
