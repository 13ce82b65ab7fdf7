package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A map from objects to int values that keeps its entries in the order they were added. Entry i
 * has key keys.get(i), value values[i] and hashes[i] (negative for a slot no longer in use);
 * count is the number of slots and version changes with every change, so a walk over the slots
 * can see that the map changed under it.
 */
public class ObjectIntMap<K> {
    /** What get returns for a key the map lacks. */
    public static final int MISSING = Integer.MIN_VALUE;

    public final ArrayList<K> keys = new ArrayList<>();
    public int[] values = new int[4];
    public int[] hashes = new int[4];
    public int count;
    public int version;
    private final HashMap<K, Integer> slots = new HashMap<>();

    public static boolean isMissing(int value) {
        return value == MISSING;
    }

    /** The key's value, or MISSING. */
    public int get(K key) {
        Integer slot = slots.get(key);
        return slot == null ? MISSING : values[slot];
    }

    public boolean containsKey(K key) {
        return slots.containsKey(key);
    }

    /**
     * Sets the key's value. With add the key must be new: adding a key the map has throws
     * IllegalArgumentException.
     */
    public void put(K key, int value, boolean add) {
        Integer slot = slots.get(key);
        if (slot != null) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values[slot] = value;
            version++;
            return;
        }
        if (count == values.length) {
            values = Arrays.copyOf(values, count * 2);
            hashes = Arrays.copyOf(hashes, count * 2);
        }
        keys.add(key);
        values[count] = value;
        hashes[count] = key == null ? 0 : key.hashCode() & 0x7FFFFFFF;
        slots.put(key, count);
        count++;
        version++;
    }

    public void insert(K key, int value, boolean add) {
        put(key, value, add);
    }
}
