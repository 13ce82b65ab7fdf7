package app.render;

import java.util.HashMap;

/**
 * Maps int ids to int codes. A missing id gives NOT_FOUND.
 */
public final class IdMapping {
    public static final int NOT_FOUND = Integer.MIN_VALUE;
    private final HashMap<Integer, Integer> map = new HashMap<>();

    public static boolean isNotFound(int code) {
        return code == NOT_FOUND;
    }

    /** Maps id to code; an existing mapping is replaced only when replace is true. */
    public void put(int id, int code, boolean replace) {
        if (replace || !map.containsKey(id)) {
            map.put(id, code);
        }
    }

    public void register(int id, int code, boolean replace) {
        put(id, code, replace);
    }

    public int get(int id) {
        Integer code = map.get(id);
        return code == null ? NOT_FOUND : code;
    }

    public boolean contains(int id) {
        return map.containsKey(id);
    }

    public int size() {
        return map.size();
    }
}
