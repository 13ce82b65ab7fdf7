package app.render;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A map from int keys to int values that keeps its entries in the order they were added. Entry i
 * has keys[i], values[i] and entryHashes[i] (negative for a slot no longer in use); count is the
 * number of slots and version changes with every change, so a walk over the slots can see that
 * the map changed under it. map holds the same pairs for lookups by key.
 */
public final class IntIntMap {
    /** What get returns for a key the map lacks. */
    public static final int MISSING = Integer.MIN_VALUE;

    public int[] keys = new int[4];
    public int[] values = new int[4];
    public int[] entryHashes = new int[4];
    public int count;
    public int version;
    public final HashMap<Integer, Integer> map = new HashMap<>();
    private final HashMap<Integer, Integer> slots = new HashMap<>();

    /** The key's value, or MISSING. */
    public int get(int key) {
        Integer value = map.get(key);
        return value == null ? MISSING : value;
    }

    public void put(int key, int value) {
        put(key, value, false);
    }

    /**
     * Sets the key's value. With add the key must be new: adding a key the map has throws
     * IllegalArgumentException.
     */
    public void put(int key, int value, boolean add) {
        Integer slot = slots.get(key);
        if (slot != null) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values[slot] = value;
        } else {
            if (count == keys.length) {
                keys = Arrays.copyOf(keys, count * 2);
                values = Arrays.copyOf(values, count * 2);
                entryHashes = Arrays.copyOf(entryHashes, count * 2);
            }
            keys[count] = key;
            values[count] = value;
            entryHashes[count] = key & 0x7FFFFFFF;
            slots.put(key, count);
            count++;
        }
        map.put(key, value);
        version++;
    }
}
