package app.document;

/**
 * Defaults for page extents. Extent.getEnd adds defaultOffset in place of a zero offset.
 */
public final class PageDefaults {
    /**
     * The offset a zero offset falls back to. No caller or spec gives a value: 0, so an extent
     * with no offset ends at its size, is the project's own choice.
     */
    public static int defaultOffset = 0;

    private PageDefaults() {
    }
}
