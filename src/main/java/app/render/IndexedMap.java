package app.render;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A map from keys to int values that keeps its keys in the order they were added. */
public class IndexedMap<K> {
    private final LinkedHashMap<K, Integer> entries = new LinkedHashMap<>();
    private final ArrayList<K> order = new ArrayList<>();
    public int count;

    /** Sets the key's value; a new key goes to the end. */
    public void put(K key, int value) {
        if (!entries.containsKey(key)) {
            order.add(key);
            count++;
        }
        entries.put(key, value);
    }

    public boolean containsKey(K key) {
        return entries.containsKey(key);
    }

    /** The key's position in the order of adding, or -1. */
    public int indexOfKey(K key) {
        return entries.containsKey(key) ? order.indexOf(key) : -1;
    }

    /** The keys, in the order they were added. */
    public ArrayList<K> keys() {
        return new ArrayList<>(order);
    }
}
