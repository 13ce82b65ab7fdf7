package app.render;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Gives each object of a document one id, made by the document for this registry's kind the
 * first time the object is asked for. Iterating gives (id, object) pairs in the order the ids
 * were made.
 */
public final class IdRegistry<T> implements Iterable<Map.Entry<String, T>> {
    public final RenderContext2 document;
    public final int kind;
    public final KeyedList.Map<T, String> map = new KeyedList.Map<>();

    public IdRegistry(RenderContext2 document, int kind) {
        this.document = document;
        this.kind = kind;
    }

    public String idOf(T value) {
        String id = map.get(value);
        if (id == null) {
            id = document.fontIdOf(kind);
            map.set(value, id);
        }
        return id;
    }

    @Override
    public Iterator<Map.Entry<String, T>> iterator() {
        return new Iterator<Map.Entry<String, T>>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < map.size;
            }

            @Override
            public Map.Entry<String, T> next() {
                T value = map.keyAt(next++);
                return new AbstractMap.SimpleImmutableEntry<>(map.get(value), value);
            }
        };
    }
}
