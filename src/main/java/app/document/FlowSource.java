package app.document;

/**
 * The source a FlowLayout lays out (FlowLayout.source): parts of one flow share it, and its settings
 * say how they link (LinkedBlock.isSameParent). Nothing in the tree creates it yet.
 */
public final class FlowSource {
    public FlowSettings settings;
}
