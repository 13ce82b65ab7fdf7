package app.document;

/**
 * The owner of a list label's context node: RunBuilder reads the paragraph whose style the label is
 * built from. Nothing in the tree creates one yet.
 */
public final class ContextCloset {
    public Paragraph style;
}
