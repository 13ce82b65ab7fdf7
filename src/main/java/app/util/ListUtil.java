package app.util;

import java.util.List;
import java.util.Objects;

/** Reads lists from their end, and compares them item by item. */
public final class ListUtil {
    private ListUtil() {
    }

    /** The item count places from the end: 1 gives the last item. */
    public static <T> T getFromEndMinus(List<T> list, int count) {
        return list.get(list.size() - count);
    }

    /** Whether both lists hold equal items in the same order (two null lists are the same). */
    public static boolean sameItems(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!Objects.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
