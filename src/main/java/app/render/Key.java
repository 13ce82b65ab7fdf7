package app.render;

import java.util.HashMap;

/**
 * A fixed list of element or attribute names; a name's code is its position in the list.
 */
public final class Key {
    private final String[] names;
    private final HashMap<String, Integer> codes = new HashMap<>();

    public Key(String... names) {
        this.names = names.clone();
        for (int i = names.length - 1; i >= 0; i--) {
            codes.put(names[i], i);
        }
    }

    /** The position of name, or -1 when it is not in the table. */
    public int indexOf(String name) {
        Integer code = name == null ? null : codes.get(name);
        return code == null ? -1 : code;
    }

    /** Orders the table's first name against name; 0 means name is that first name. */
    public int compareTo(String name) {
        return names.length == 0 ? -1 : names[0].compareTo(name);
    }

    public String nameOf(int code) {
        return code >= 0 && code < names.length ? names[code] : null;
    }

    public int size() {
        return names.length;
    }
}
