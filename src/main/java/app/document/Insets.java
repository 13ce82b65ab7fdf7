package app.document;

/**
 * A layout run's margins, in the run's integer units. ChartXmlWriter reads the first run's top
 * margin when it places a block's text (its top and unanchored offsets). Nothing in the tree
 * fills a run's margins yet; the field is what its reader takes.
 */
public final class Insets {
    /** The top margin, added to the block's top when the text offset is worked out. */
    public int top;
}
