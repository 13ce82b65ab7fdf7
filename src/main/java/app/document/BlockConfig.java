package app.document;

/**
 * The settings of a table block (LayoutBlock.config) that CellLayout reads: flag chooses the
 * large cell indent (CellBox.largeIndent) over the small one and keeps the first run's second
 * size component in a cell's x coordinate. Read by CellLayout; nothing in the tree creates it yet.
 */
public final class BlockConfig {
    public boolean flag;
}
