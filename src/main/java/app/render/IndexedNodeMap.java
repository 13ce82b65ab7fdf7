package app.render;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A hash map from int keys to values, stored in entry arrays so callers can walk them by
 * index: entry i holds keys[i] and values.get(i), and slots[i] is negative while the entry is
 * free. count is the number of entries in use or freed; version changes on every change.
 */
public final class IndexedNodeMap<T> {
    public int[] keys;
    public int[] slots;
    public ArrayList<T> values;
    public int count;
    public int version;
    private int[] buckets;
    private int[] next;
    private int freeList = -1;
    private int freeCount;

    public IndexedNodeMap(int capacity) {
        int size = Math.max(capacity, 3);
        keys = new int[size];
        slots = new int[size];
        next = new int[size];
        buckets = new int[size];
        Arrays.fill(buckets, -1);
        values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(null);
        }
    }

    public IndexedNodeMap() {
        this(0);
    }

    public int size() {
        return count - freeCount;
    }

    private int find(int key) {
        int hash = key & 0x7FFFFFFF;
        for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i]) {
            if (slots[i] == hash && keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(int key) {
        return find(key) >= 0;
    }

    /** The value of key, or null. */
    public T get(int key) {
        int i = find(key);
        return i < 0 ? null : values.get(i);
    }

    /**
     * Stores value under key. With add true an existing key is an error; otherwise its value is
     * replaced.
     */
    public void put(int key, T value, boolean add) {
        int i = find(key);
        if (i >= 0) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added: " + key);
            }
            values.set(i, value);
            version++;
            return;
        }
        int index;
        if (freeCount > 0) {
            index = freeList;
            freeList = next[index];
            freeCount--;
        } else {
            if (count == keys.length) {
                grow();
            }
            index = count++;
        }
        int hash = key & 0x7FFFFFFF;
        int bucket = hash % buckets.length;
        slots[index] = hash;
        keys[index] = key;
        values.set(index, value);
        next[index] = buckets[bucket];
        buckets[bucket] = index;
        version++;
    }

    public boolean remove(int key) {
        int hash = key & 0x7FFFFFFF;
        int bucket = hash % buckets.length;
        int last = -1;
        for (int i = buckets[bucket]; i >= 0; last = i, i = next[i]) {
            if (slots[i] == hash && keys[i] == key) {
                if (last < 0) {
                    buckets[bucket] = next[i];
                } else {
                    next[last] = next[i];
                }
                slots[i] = -1;
                values.set(i, null);
                next[i] = freeList;
                freeList = i;
                freeCount++;
                version++;
                return true;
            }
        }
        return false;
    }

    /** Drops every entry. */
    public void clear() {
        Arrays.fill(buckets, -1);
        for (int i = 0; i < count; i++) {
            slots[i] = -1;
            values.set(i, null);
        }
        count = 0;
        freeList = -1;
        freeCount = 0;
        version++;
    }

    /** The values of the entries in use, in entry order. */
    public ArrayList<T> values() {
        ArrayList<T> result = new ArrayList<>(size());
        for (int i = 0; i < count; i++) {
            if (slots[i] >= 0) {
                result.add(values.get(i));
            }
        }
        return result;
    }

    /** Walks the values of the entries in use of map, in entry order. */
    public final class Cursor implements java.util.Iterator<T> {
        private final IndexedNodeMap<T> map;
        private int index;

        public Cursor(IndexedNodeMap<T> map) {
            this.map = map;
            this.index = skipFree(0);
        }

        private int skipFree(int from) {
            while (from < map.count && map.slots[from] < 0) {
                from++;
            }
            return from;
        }

        @Override
        public boolean hasNext() {
            return index < map.count;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            T value = map.values.get(index);
            index = skipFree(index + 1);
            return value;
        }
    }

    private void grow() {
        int size = keys.length * 2 + 1;
        keys = Arrays.copyOf(keys, size);
        slots = Arrays.copyOf(slots, size);
        next = new int[size];
        while (values.size() < size) {
            values.add(null);
        }
        buckets = new int[size];
        Arrays.fill(buckets, -1);
        for (int i = 0; i < count; i++) {
            if (slots[i] >= 0) {
                int bucket = slots[i] % size;
                next[i] = buckets[bucket];
                buckets[bucket] = i;
            }
        }
    }
}
