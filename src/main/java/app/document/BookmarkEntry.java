package app.document;

/**
 * A bookmark the OOXML saver has seen open: its start (the EndNode visitBookmarkStart gets) and,
 * once the saver reaches it, its end (the type 9 ListLevelNode). A bookmark whose end never comes
 * is unclosed, and the saver removes its start with a warning when the document ends.
 */
public final class BookmarkEntry {
    public final EndNode start;
    public ListLevelNode end;

    public BookmarkEntry(EndNode start) {
        this.start = start;
    }

    public final boolean isUnclosed() {
        return this.end == null;
    }
}
