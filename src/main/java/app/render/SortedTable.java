package app.render;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Values by key, iterated in key order. */
public class SortedTable<K, V> implements Iterable<Map.Entry<K, V>> {
    public final TreeMap<K, V> map;

    public SortedTable(Comparator<? super K> order) {
        this.map = new TreeMap<>(order);
    }

    public void put(K key, V value) {
        map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public final boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public final int size() {
        return map.size();
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        return map.entrySet().iterator();
    }
}
