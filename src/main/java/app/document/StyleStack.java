package app.document;

import java.util.ArrayDeque;

/**
 * The styles an HTML import keeps stacked for the tables it lays out (HtmlTreeBuilder, TableLayouter):
 * the top entry is applied to a table as it starts, with the table style's padding. Written with the
 * members TableLayouter's caller uses; HtmlTreeBuilder's other uses are not covered here.
 */
public class StyleStack {

    /** A stacked style, applied to a table with its padding. */
    public interface Entry {
        void apply(Pass2 table, PaddingSet padding);
    }

    /** As HtmlTreeBuilder passes it (its options' ready flag). */
    public final boolean ready;

    public final ArrayDeque<Entry> stack = new ArrayDeque<>();

    public StyleStack(boolean ready) {
        this.ready = ready;
    }
}
