package app.document;

import app.render.IntSet;

/**
 * Base of the id tables (ChartTypeTable, ParagraphAlignmentTable): two sets of ids that a subclass
 * fills in its constructor, each the run of ids one filter takes.
 */
public abstract class BufferedDispatcher {
    public final IntSet[] leftFilters = new IntSet[2];
}
