package app.render;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/** Numbers objects in the order they are first seen; the same object keeps its number. */
public class ObjectIndex<T> {
    public final ArrayList<T> items = new ArrayList<>();
    private final IdentityHashMap<T, Integer> numbers = new IdentityHashMap<>();

    /** The object's number, adding it when it is new. */
    public final int indexOf(T item) {
        Integer n = numbers.get(item);
        if (n == null) {
            n = items.size();
            items.add(item);
            numbers.put(item, n);
        }
        return n;
    }

    public final boolean contains(T item) {
        return numbers.containsKey(item);
    }

    public final int size() {
        return items.size();
    }
}
