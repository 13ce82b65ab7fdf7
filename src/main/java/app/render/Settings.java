package app.render;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/** Values by string key in insertion order; keys may be compared ignoring case. */
public class Settings<T> {
    public final boolean ignoreCase;
    public final LinkedHashMap<String, T> map = new LinkedHashMap<>();

    public Settings(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public Settings() {
        this(false);
    }

    private String key(String k) {
        return ignoreCase ? k.toLowerCase(Locale.ROOT) : k;
    }

    /** Adds the value; an existing key is replaced only when overwrite is set. */
    public final void put(String k, T value, boolean overwrite) {
        String nk = key(k);
        if (overwrite || !map.containsKey(nk)) {
            map.put(nk, value);
        }
    }

    public final T get(String k) {
        return map.get(key(k));
    }

    public final boolean containsKey(String k) {
        return map.containsKey(key(k));
    }

    public final boolean containsValue(T value) {
        return map.containsValue(value);
    }

    public final int size() {
        return map.size();
    }

    /** The values in insertion order. */
    public final Collection<T> values() {
        return map.values();
    }

    /** The keys in insertion order. */
    public final KeyCollection keys() {
        return new KeyCollection(map.keySet());
    }

    /** A live view of the keys. */
    public static final class KeyCollection implements Iterable<String> {
        private final Collection<String> keys;

        KeyCollection(Collection<String> keys) {
            this.keys = keys;
        }

        @Override
        public Iterator<String> iterator() {
            return keys.iterator();
        }
    }
}
