package app.document;

/**
 * The source edge of a table cell box (CellBox.source) that holds the row run the cell belongs
 * to; CellLayout sizes the cell from it. Abstract: its kind and emptiness are answered by a
 * concrete edge. Nothing in the tree creates one yet.
 */
public abstract class RunHolder extends Edge {
    public LayoutRun run;
}
