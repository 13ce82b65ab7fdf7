package app.util;

import java.util.List;

/** Reads lists from their end. */
public final class ListUtil {
    private ListUtil() {
    }

    /** The item count places from the end: 1 gives the last item. */
    public static <T> T getFromEndMinus(List<T> list, int count) {
        return list.get(list.size() - count);
    }
}
