package app.document;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The property table of a shape: values by integer property id, kept in key order. New keys are
 * appended and the table is sorted again on the next lookup.
 */
public class ShapeProperties {
    /** Values used where a shape does not set a property itself. */
    public static final HashMap<Integer, Object> DEFAULTS = new HashMap<>();

    public int[] keys = new int[8];
    public Object[] values = new Object[8];
    public int count;
    public boolean sorted = true;
    /** Set while the table is shared and may no longer change. */
    public boolean readOnly;

    public static Object getDefaultValue(int key) {
        return DEFAULTS.get(key);
    }

    public int size() {
        return count;
    }

    public int keyAt(int index) {
        return keys[index];
    }

    public Object valueAt(int index) {
        return values[index];
    }

    /**
     * Sorts the entries by key when keys were appended out of order.
     */
    public void ensureSorted() {
        if (sorted) {
            return;
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Integer.compare(keys[a], keys[b]));
        int[] k = new int[keys.length];
        Object[] v = new Object[values.length];
        for (int i = 0; i < count; i++) {
            k[i] = keys[order[i]];
            v[i] = values[order[i]];
        }
        keys = k;
        values = v;
        sorted = true;
    }

    /**
     * Index of the key, or a negative number when it is absent.
     */
    public int indexOf(int key) {
        ensureSorted();
        return Arrays.binarySearch(keys, 0, count, key);
    }

    public boolean contains(int key) {
        return indexOf(key) >= 0;
    }

    /**
     * The value this table holds for the key, or null.
     */
    public Object get(int key) {
        int index = indexOf(key);
        return index >= 0 ? values[index] : null;
    }

    /**
     * The value this table holds for the key, else the shape default.
     */
    public Object getOrDefault(int key) {
        int index = indexOf(key);
        return index >= 0 ? values[index] : getDefaultValue(key);
    }

    /**
     * A read-only table throws IllegalStateException.
     */
    public void ensureWritable() {
        if (readOnly) {
            throw new IllegalStateException("The property table is read-only.");
        }
    }

    /**
     * Sets the value of the key, adding the key when it is new.
     */
    public void set(int key, Object value) {
        ensureWritable();
        int index = sorted ? Arrays.binarySearch(keys, 0, count, key) : linearIndex(key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        if (count > 0 && keys[count - 1] > key) {
            sorted = false;
        }
        keys[count] = key;
        values[count] = value;
        count++;
    }

    private int linearIndex(int key) {
        for (int i = 0; i < count; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int index) {
        ensureWritable();
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index");
        }
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        System.arraycopy(values, index + 1, values, index, count - index - 1);
        count--;
        values[count] = null;
    }

    /**
     * Removes the key; false when it was absent.
     */
    public boolean remove(int key) {
        int index = indexOf(key);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public void clear() {
        ensureWritable();
        Arrays.fill(values, 0, count, null);
        count = 0;
        sorted = true;
    }

    public ShapeProperties copy() {
        ensureSorted();
        ShapeProperties result = new ShapeProperties();
        result.keys = keys.clone();
        result.values = values.clone();
        result.count = count;
        return result;
    }

    /**
     * Copies the entries into target, replacing values it has for the same keys. With only
     * given, just those keys are copied.
     */
    public void copyTo(ShapeProperties target, int[] only) {
        for (int i = 0; i < count; i++) {
            if (only == null || contains(only, keys[i])) {
                target.set(keys[i], values[i]);
            }
        }
    }

    private static boolean contains(int[] array, int key) {
        for (int k : array) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }
}
