package app.document;

/**
 * An entry a command records in its row slot (ColumnSetter records the column it sets): the
 * index it was recorded for.
 */
public final class Entry {
    public final int index;

    public Entry(int index) {
        this.index = index;
    }
}
