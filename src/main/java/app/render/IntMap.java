package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A map from int keys to objects that keeps its entries in the order they were added. Entry i
 * has key keys[i], value values.get(i) and slotHashes[i] (negative for a slot no longer in use);
 * count is the number of slots and version changes with every change, so a walk over the slots
 * can see that the map changed under it.
 */
public class IntMap<V> {
    public int[] keys;
    public int[] slotHashes;
    public final ArrayList<V> values = new ArrayList<>();
    public int count;
    public int version;
    private final HashMap<Integer, Integer> slots = new HashMap<>();

    public IntMap(int capacity) {
        keys = new int[Math.max(capacity, 4)];
        slotHashes = new int[keys.length];
    }

    /** The key's value, or null. */
    public V get(int key) {
        Integer slot = slots.get(key);
        return slot == null ? null : values.get(slot);
    }

    /** The slot that holds the key, or -1. */
    public int indexOfKey(int key) {
        Integer slot = slots.get(key);
        return slot == null ? -1 : slot;
    }

    public boolean containsKey(int key) {
        return slots.containsKey(key);
    }

    /**
     * Sets the key's value. With add the key must be new: adding a key the map has throws
     * IllegalArgumentException.
     */
    public void put(int key, V value, boolean add) {
        Integer slot = slots.get(key);
        if (slot != null) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values.set(slot, value);
            version++;
            return;
        }
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            slotHashes = Arrays.copyOf(slotHashes, count * 2);
        }
        keys[count] = key;
        slotHashes[count] = key & 0x7FFFFFFF;
        values.add(value);
        slots.put(key, count);
        count++;
        version++;
    }
}
