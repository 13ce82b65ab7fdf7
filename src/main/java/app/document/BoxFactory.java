package app.document;

/**
 * Makes the layout box that shows a cell box (LayoutBox4) of a table group: TableCellGroup asks its
 * host for one when it wraps a cell's child, and validates the box it gets.
 */
public interface BoxFactory {

    /** A new box for the cell; chained asks for a box linked into the cell's chain of parts. */
    LayoutBox3 createBox(LayoutBox4 cell, boolean chained);
}
