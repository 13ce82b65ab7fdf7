package app.render;

/**
 * Tests on the index a lookup gives back.
 */
public final class IndexChecks {
    private IndexChecks() {
    }

    /** A lookup found nothing: its index is negative (-1, or a NOT_FOUND code below zero). */
    public static boolean isNotFound(int index) {
        return index < 0;
    }
}
