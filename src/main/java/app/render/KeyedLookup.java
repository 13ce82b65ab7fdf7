package app.render;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map that keeps its entries in the order they were first put and gives each key an index.
 * Iterating yields the entries in that order.
 */
public final class KeyedLookup<TKey, TValue> implements Iterable<Map.Entry<TKey, TValue>> {
    private final HashMap<TKey, Integer> index = new HashMap<>();
    private final ArrayList<TKey> keys = new ArrayList<>();
    private final ArrayList<TValue> values = new ArrayList<>();
    public int count;
    /** When set, the keys are kept in its order instead of the order they were first put. */
    public Comparator<? super TKey> comparator;

    /** Adds the pair, or replaces the value of a key already there (keeping its place). */
    public void put(TKey key, TValue value) {
        Integer i = index.get(key);
        if (i != null) {
            values.set(i, value);
            return;
        }
        int at = keys.size();
        if (comparator != null) {
            while (at > 0 && comparator.compare(keys.get(at - 1), key) > 0) {
                at--;
            }
        }
        keys.add(at, key);
        values.add(at, value);
        for (int j = at; j < keys.size(); j++) {
            index.put(keys.get(j), j);
        }
        count = keys.size();
    }

    /** The position of key, or -1. */
    public int indexOf(TKey key) {
        Integer i = index.get(key);
        return i == null ? -1 : i;
    }

    public int indexOfKey(TKey key) {
        return indexOf(key);
    }

    /** The value of key, or null. */
    public TValue get(TKey key) {
        Integer i = index.get(key);
        return i == null ? null : values.get(i);
    }

    public TKey keyAt(int i) {
        return keys.get(i);
    }

    public TValue valueAt(int i) {
        return values.get(i);
    }

    /** Replaces the value of a key already there, or adds the pair. */
    public void set(TKey key, TValue value) {
        put(key, value);
    }

    /** Removes the pair at position i; later pairs move up one place. */
    public void removeAt(int i) {
        index.remove(keys.remove(i));
        values.remove(i);
        for (int j = i; j < keys.size(); j++) {
            index.put(keys.get(j), j);
        }
        count = keys.size();
    }

    public boolean containsKey(TKey key) {
        return index.containsKey(key);
    }

    /** Removes the pair of key, if there is one. */
    public void remove(TKey key) {
        Integer i = index.get(key);
        if (i != null) {
            removeAt(i);
        }
    }

    /** The values in their order, as a new list. */
    public ArrayList<TValue> values() {
        return new ArrayList<>(values);
    }

    public void clear() {
        index.clear();
        keys.clear();
        values.clear();
        count = 0;
    }

    @Override
    public Iterator<Map.Entry<TKey, TValue>> iterator() {
        return new EntryIterator();
    }

    /** Walks the entries in their order. */
    public final class EntryIterator implements Iterator<Map.Entry<TKey, TValue>> {
        private int next;

        @Override
        public boolean hasNext() {
            return next < keys.size();
        }

        @Override
        public Map.Entry<TKey, TValue> next() {
            int i = next++;
            return new AbstractMap.SimpleImmutableEntry<>(keys.get(i), values.get(i));
        }
    }
}
