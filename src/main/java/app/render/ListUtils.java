package app.render;

import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Adds item at the end of list. */
    public static <T> void append(List<T> list, T item) {
        list.add(item);
    }
}
