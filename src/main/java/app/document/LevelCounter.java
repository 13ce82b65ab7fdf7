package app.document;

/**
 * One level of an HTML-imported list (ListEntry): the number its last item showed (0 before any
 * item, and again after an item of a higher level), and the document list level that formats it.
 */
public final class LevelCounter {
    public int value;
    public final Style format;

    public LevelCounter(int value, Style format) {
        this.value = value;
        this.format = format;
    }
}
