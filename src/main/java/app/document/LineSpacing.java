package app.document;

/**
 * A paragraph's line spacing. Rule 0 (at least) and rule 1 (exactly) keep value in twentieths
 * of a point; rule 2 (auto) keeps it in 240ths of a line, so 360 is one and a half lines.
 */
public final class LineSpacing {
    public int value;
    public int rule;

    /** Single spacing: 240 with rule 2. */
    public static LineSpacing create() {
        LineSpacing spacing = new LineSpacing();
        spacing.value = 240;
        spacing.rule = 2;
        return spacing;
    }

    /**
     * Called before each write. A spacing made by create belongs to its reader alone until it is
     * stored, so a write is always allowed; the call marks where a shared value would be copied.
     */
    public void ensureWritable() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LineSpacing && ((LineSpacing) obj).value == value && ((LineSpacing) obj).rule == rule;
    }

    @Override
    public int hashCode() {
        return value * 31 + rule;
    }
}
