package app.document;

import java.util.ArrayList;

/**
 * Values kept in the order of their int keys, as a Word binary PLC pairs character positions with
 * entries. Equal keys keep the order they were added in. keys may hold one more key than there
 * are values (the closing position a PLC ends with), so positions are searched among the keys
 * that have a value.
 */
public final class KeyedList<T> {
    public final ArrayList<Integer> keys;
    public final ArrayList<T> values;

    public KeyedList(int capacity) {
        this.keys = new ArrayList<>(capacity);
        this.values = new ArrayList<>(capacity);
    }

    /** The number of values. */
    public int count() {
        return this.values.size();
    }

    /** Adds the value under the key, after every value whose key is not greater. */
    public void add(int key, T value) {
        int index = this.values.size();
        while (index > 0 && this.keys.get(index - 1) > key) {
            index--;
        }
        this.keys.add(index, key);
        this.values.add(index, value);
    }
}
