package app.document;

/**
 * The end of a protected range in a binary document's bookmark tables (an entry of the ends
 * table). entryIndex links it to its start entry once the starts are read; -1 until then.
 */
public final class Piece {
    /** The node made for the end, when there is one. */
    public Node2 node;
    public int entryIndex = -1;

    public Piece(Node2 node) {
        this.node = node;
    }
}
