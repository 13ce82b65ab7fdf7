package app.document;

/**
 * A character position in a source node's text (RangeInsertOp builds one for each range end it
 * maps and adds it to the TextQuery).
 */
public final class TextRange {
    public final Node2 source;
    public final int index;

    public TextRange(Node2 source, int index) {
        this.source = source;
        this.index = index;
    }
}
