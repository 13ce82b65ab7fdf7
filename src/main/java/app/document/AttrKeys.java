package app.document;

import app.render.KeyedLookup;

/**
 * The cell properties' border keys by border type (PathData): 0 bottom, 1 left, 2 right, 3 top,
 * 4 and 5 the diagonals.
 */
public final class AttrKeys {

    public static final KeyedLookup<Integer, Integer> MAP = new KeyedLookup<>();

    static {
        MAP.put(0, 3130);
        MAP.put(1, 3120);
        MAP.put(2, 3140);
        MAP.put(3, 3110);
        MAP.put(4, 3150);
        MAP.put(5, 3160);
    }

    private AttrKeys() {
    }
}
