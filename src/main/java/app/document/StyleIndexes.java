package app.document;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Numbers the styles that table-of-authorities entries name (StyleTracker keys its StyleRegistry
 * entries by these numbers): each style gets the next number the first time it is asked for and
 * keeps it (equal styles share one), so two entries with the same style get the same key. A
 * missing style is -1. Numbering in order of first use is the project's own choice.
 */
public final class StyleIndexes {
    private static final Map<Object, Integer> INDEXES = new WeakHashMap<>();
    private static int next;

    private StyleIndexes() {
    }

    public static int indexOf(Object style) {
        if (style == null) {
            return -1;
        }
        synchronized (INDEXES) {
            Integer index = INDEXES.get(style);
            if (index == null) {
                index = next++;
                INDEXES.put(style, index);
            }
            return index;
        }
    }
}
