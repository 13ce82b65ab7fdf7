package app.document;

/**
 * Break kinds that DocumentBuilder.insertBreakOfType takes: 0 paragraph, 1 page, 2 column, 3 to 7
 * section breaks (continuous, new column, new page, even page, odd page), 8 line.
 */
public final class BreakType {
    public static final int LINE = 8;

    private BreakType() {
    }
}
