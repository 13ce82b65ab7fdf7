package app.render;

import java.text.Collator;

/**
 * The collator that text comparisons of fields and sorting use: the current locale's.
 */
public final class CollatorProvider {
    private CollatorProvider() {
    }

    public static Collator get() {
        return Collator.getInstance();
    }

    public static Collator getCollator() {
        return get();
    }
}
