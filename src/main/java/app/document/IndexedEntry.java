package app.document;

/**
 * Base for entries whose index is fixed at construction.
 */
public abstract class IndexedEntry {

    public int index;

    public IndexedEntry(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public abstract boolean isClosed();

    public abstract int count();
}
