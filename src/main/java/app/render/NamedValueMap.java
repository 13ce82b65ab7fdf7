package app.render;

import java.util.HashMap;
import java.util.Locale;

/** A two-way map between names and int values; names may be matched ignoring case. */
public class NamedValueMap {
    /** What getValue returns for an unknown name. */
    public static final int NOT_FOUND = Integer.MIN_VALUE;

    public final boolean ignoreCase;
    public final NameMap byName = new NameMap();
    public final ValueMap byValue = new ValueMap();

    public NamedValueMap(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public static boolean isNotFound(int value) {
        return value == NOT_FOUND;
    }

    private String key(String name) {
        return ignoreCase ? name.toLowerCase(Locale.ROOT) : name;
    }

    public final int getValue(String name) {
        Integer value = byName.map.get(key(name));
        return value == null ? NOT_FOUND : value;
    }

    /** The value of name, or defaultValue when the map has none. */
    public final int lookup(String name, int defaultValue) {
        Integer value = byName.map.get(key(name));
        return value == null ? defaultValue : value;
    }

    public final String getName(int value) {
        return byValue.map.get(value);
    }

    /** Adds the pair both ways; a value keeps the first name it was added under. */
    public final void add(String name, int value) {
        byName.put(name, value, true);
        byValue.put(value, name, false);
    }

    /** The name of value, or defaultName when the map has none. */
    public final String nameOf(int value, String defaultName) {
        String name = byValue.map.get(value);
        return name != null ? name : defaultName;
    }

    /** Names to values. */
    public final class NameMap {
        final HashMap<String, Integer> map = new HashMap<>();

        /** Adds the pair; an existing name is replaced only when overwrite is set. */
        public void put(String name, int value, boolean overwrite) {
            String k = key(name);
            if (overwrite || !map.containsKey(k)) {
                map.put(k, value);
            }
        }
    }

    /** Values to names. */
    public final class ValueMap {
        final HashMap<Integer, String> map = new HashMap<>();

        public void put(int value, String name, boolean overwrite) {
            if (overwrite || !map.containsKey(value)) {
                map.put(value, name);
            }
        }
    }
}
