package app.render;

import java.text.Collator;

/**
 * Collators by use.
 */
public final class Collators {
    private Collators() {
    }

    /** The current locale's collator. */
    public static Collator getDefault() {
        return CollatorProvider.get();
    }
}
