package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * A hash map from keys to double values, kept in entry arrays so callers can walk or clear them
 * by index: entry i holds keys.get(i), values[i] and entryHashes[i] (negative while the entry is
 * free), and nextIndices[i] chains entries of one bucket. count is the number of entries in use
 * or freed; version changes on every change.
 */
public class KeyedDoubleMap<K> {
    /** What get returns for a key the map lacks. */
    public static final double MISSING = -Double.MAX_VALUE;

    public int[] buckets;
    public int[] entryHashes;
    public int[] nextIndices;
    public ArrayList<K> keys;
    public double[] values;
    public int count;
    public int freeList = -1;
    public int freeCount;
    public int version;

    public KeyedDoubleMap() {
        int size = 3;
        buckets = new int[size];
        resetBuckets(buckets);
        entryHashes = new int[size];
        nextIndices = new int[size];
        values = new double[size];
        keys = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            keys.add(null);
        }
    }

    /** Marks every bucket empty. */
    public static void resetBuckets(int[] buckets) {
        Arrays.fill(buckets, -1);
    }

    private static int hash(Object key) {
        return Objects.hashCode(key) & 0x7FFFFFFF;
    }

    private int find(K key) {
        int hash = hash(key);
        for (int i = buckets[hash % buckets.length]; i >= 0; i = nextIndices[i]) {
            if (entryHashes[i] == hash && Objects.equals(keys.get(i), key)) {
                return i;
            }
        }
        return -1;
    }

    /** The key's value, or MISSING. */
    public double get(K key) {
        int i = find(key);
        return i < 0 ? MISSING : values[i];
    }

    /**
     * Stores value under key. With add true an existing key is an error; otherwise its value is
     * replaced.
     */
    public void put(K key, double value, boolean add) {
        int i = find(key);
        if (i >= 0) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values[i] = value;
            version++;
            return;
        }
        int index;
        if (freeCount > 0) {
            index = freeList;
            freeList = nextIndices[index];
            freeCount--;
        } else {
            if (count == entryHashes.length) {
                grow();
            }
            index = count++;
        }
        int hash = hash(key);
        int bucket = hash % buckets.length;
        entryHashes[index] = hash;
        nextIndices[index] = buckets[bucket];
        keys.set(index, key);
        values[index] = value;
        buckets[bucket] = index;
        version++;
    }

    private void grow() {
        int size = entryHashes.length * 2 + 1;
        entryHashes = Arrays.copyOf(entryHashes, size);
        nextIndices = Arrays.copyOf(nextIndices, size);
        values = Arrays.copyOf(values, size);
        while (keys.size() < size) {
            keys.add(null);
        }
        buckets = new int[size];
        resetBuckets(buckets);
        for (int i = 0; i < count; i++) {
            if (entryHashes[i] >= 0) {
                int bucket = entryHashes[i] % size;
                nextIndices[i] = buckets[bucket];
                buckets[bucket] = i;
            }
        }
    }
}
