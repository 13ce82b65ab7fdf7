package app.document;

/**
 * A document list made for HTML list items (HtmlTreeBuilder): the list instance, the level its
 * first item had (items of a higher level do not join it), and one counter per level (nine) with
 * that level's format.
 */
public final class ListEntry {
    public final StyleRun list;
    public final int startLevel;
    public final LevelCounter[] counters = new LevelCounter[9];

    public ListEntry(StyleRun list, int startLevel) {
        this.list = list;
        this.startLevel = startLevel;
        for (int level = 0; level < counters.length; level++) {
            counters[level] = new LevelCounter(0, list.getFontSpec(level));
        }
    }
}
