package app.render;

import java.util.HashMap;

/** Gives each key an index; add numbers keys in the order they come, from 0. */
public class IndexMap<K> {
    private HashMap<K, Integer> indexes;
    public int count;

    public IndexMap() {
        this(0);
    }

    public IndexMap(int capacity) {
        initialize(capacity);
    }

    /** Empties the map and sizes it for capacity keys. */
    public void initialize(int capacity) {
        indexes = new HashMap<>(Math.max(capacity, 0) * 2 + 1);
        count = 0;
    }

    /** Gives the key the next index unless it has one; returns the key's index. */
    public int add(K key) {
        Integer index = indexes.get(key);
        if (index != null) {
            return index;
        }
        indexes.put(key, count);
        return count++;
    }

    /** Sets the key's index; an existing key keeps its index unless overwrite is set. */
    public void put(K key, int index, boolean overwrite) {
        Integer old = indexes.get(key);
        if (old == null) {
            count++;
        } else if (!overwrite) {
            return;
        }
        indexes.put(key, index);
    }

    /** The key's index, or -1 when it has none. */
    public int indexOf(K key) {
        Integer index = indexes.get(key);
        return index == null ? -1 : index;
    }
}
