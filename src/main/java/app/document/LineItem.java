package app.document;

/**
 * One item of an ItemList6 line: its size along the line and its metrics (its offset, and its
 * offset and size when items align on their baselines). Nothing in the tree creates it yet.
 */
public final class LineItem {
    public int size;
    public Metrics metrics;

    public int getSize() {
        return size;
    }

    /** Where the item sits: offset plainly, baselineOffset and baselineSize on a shared baseline. */
    public static final class Metrics {
        public int offset;
        public int baselineOffset;
        public int baselineSize;
    }
}
