package app.document;

/**
 * One cell of a table a CellVisitor walks: its cell format, if it has one (CellPainter copies it
 * onto its target). Nothing in the tree creates it yet.
 */
public final class CellRecord {
    public IntCodec format;

    public boolean hasFormat() {
        return format != null;
    }

    public IntCodec getFormat() {
        return format;
    }
}
