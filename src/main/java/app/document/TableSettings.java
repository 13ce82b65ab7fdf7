package app.document;

/**
 * The settings a table model holds: LayoutStrategy.create reads their layout options and picks the
 * alternate strategy when those are enabled. Nothing in the tree creates one yet.
 */
public class TableSettings {

    /** The table's layout options. */
    public LayoutOptions options;
}
