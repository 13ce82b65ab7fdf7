package app.render;

import java.util.Arrays;
import java.util.Collections;

/**
 * Iterables built from values at hand.
 */
public final class Iterables {
    private Iterables() {
    }

    /** The given items in their order; the result cannot be changed. */
    @SafeVarargs
    public static <T> Iterable<T> of(T... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
