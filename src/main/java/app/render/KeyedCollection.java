package app.render;

import java.util.ArrayList;
import java.util.Arrays;

/** Values kept in the order of their int keys; a key's position is its index. */
public class KeyedCollection<V> {
    private int[] keys = new int[4];
    private final ArrayList<V> values = new ArrayList<>();

    /** The index of the key, or a negative number when the collection lacks it. */
    public int indexOfKey(int key) {
        return Arrays.binarySearch(keys, 0, values.size(), key);
    }

    /** Adds a key the collection lacks; a key it has throws IllegalArgumentException. */
    public void put(int key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            throw new IllegalArgumentException("An entry with the same key already exists.");
        }
        insert(~index, key, value);
    }

    /** Sets the key's value, adding the key when the collection lacks it. */
    public void set(int key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            insert(~index, key, value);
        }
    }

    /** Removes the entry at index; an index outside the collection throws IndexOutOfBoundsException. */
    public void removeAt(int index) {
        int size = values.size();
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        values.remove(index);
    }

    public int size() {
        return values.size();
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    private void insert(int index, int key, V value) {
        int size = values.size();
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        keys[index] = key;
        values.add(index, value);
    }
}
