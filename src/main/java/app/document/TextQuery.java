package app.document;

import java.util.ArrayList;

/**
 * A range pass's target that collects the positions found in its source, in the order they are
 * added (RangeInsertOp adds one for each range end it maps).
 */
public final class TextQuery implements TextTarget {
    /** The node whose text the positions are in. */
    public Node2 source;
    public final ArrayList<TextRange> ranges = new ArrayList<>();

    public TextQuery(Node2 source) {
        this.source = source;
    }

    public void add(TextRange range) {
        ranges.add(range);
    }
}
