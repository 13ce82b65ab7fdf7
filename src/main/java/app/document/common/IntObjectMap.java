package app.document.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A map from int keys to objects that keeps its entries in the order they were added (as
 * app.render.IntIntMap does for int values). Entry i has keys[i], values.get(i) and
 * entryHashes[i] (negative for a slot no longer in use); count is the number of slots and version
 * changes with every change, so a walk over the slots can see that the map changed under it.
 */
public final class IntObjectMap<V> {
    public int[] keys = new int[4];
    public final ArrayList<V> values = new ArrayList<>();
    public int[] entryHashes = new int[4];
    public int count;
    public int version;
    private final HashMap<Integer, Integer> slots = new HashMap<>();

    /** The key's value, or null. */
    public V get(int key) {
        Integer slot = slots.get(key);
        return slot == null ? null : values.get(slot);
    }

    public boolean containsKey(int key) {
        return slots.containsKey(key);
    }

    /** Sets the key's value, replacing the one it had. */
    public void put(int key, V value) {
        Integer slot = slots.get(key);
        if (slot != null) {
            values.set(slot, value);
        } else {
            if (count == keys.length) {
                keys = Arrays.copyOf(keys, count * 2);
                entryHashes = Arrays.copyOf(entryHashes, count * 2);
            }
            keys[count] = key;
            values.add(value);
            entryHashes[count] = key & 0x7FFFFFFF;
            slots.put(key, count);
            count++;
        }
        version++;
    }
}
