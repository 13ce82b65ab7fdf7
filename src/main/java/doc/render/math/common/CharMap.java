package doc.render.math.common;

import java.util.HashMap;

/**
 * Maps code points to the code points that replace them, such as letters to their math
 * alphanumeric forms. lookup answers ABSENT for a code point without a mapping.
 */
public final class CharMap {
    public static final int ABSENT = -1;

    public final HashMap<Integer, Integer> map = new HashMap<>();

    public static boolean isAbsent(int codePoint) {
        return codePoint == ABSENT;
    }

    /**
     * Maps from to to. With add set, from must not be mapped yet; otherwise an earlier mapping
     * is replaced.
     */
    public void put(int from, int to, boolean add) {
        if (add && map.containsKey(from)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        map.put(from, to);
    }

    public int lookup(int codePoint) {
        Integer to = map.get(codePoint);
        return to != null ? to : ABSENT;
    }
}
