package app.document;

/**
 * One cell of an HTML table while TableBuilder collects it into a row (ContourPathList): its td/th
 * element, its borders and its spans. A cell with colspan N is followed in its row by N-1
 * placeholders of role 2 whose spanOrigin is that cell. Cells of the rows below that a rowspan
 * covers get mergeState 2 and mergeParent, the origin itself mergeState 1. Filler cells that pad
 * short rows have borders but no element.
 */
public final class TableCell {
    public HtmlElement element;
    public BorderSpacing borders;

    public int colSpan = 1;
    /** The columns still to go in the span from this cell to its end (colSpan for the origin). */
    public int remainingSpan = 1;
    public int rowSpan = 1;

    /** 0 a plain cell, 1 the origin of a horizontal span, 2 a placeholder inside one. */
    public int role;
    /** For a placeholder, the cell that opens its horizontal span. */
    public TableCell spanOrigin;

    /** 0 no vertical merge, 1 the origin of one, 2 a cell that continues it. */
    public int mergeState;
    /** For mergeState 2, the cell that opens the vertical merge. */
    public TableCell mergeParent;

    public TableCell(HtmlElement element, BorderSpacing borders) {
        this.element = element;
        this.borders = borders;
    }

    /** A placeholder inside the span of the cell that element holds; it has no borders of its own. */
    public TableCell(HtmlElement element) {
        this.element = element;
    }

    /** A filler cell: no element of its own, only borders. */
    public TableCell(BorderSpacing borders) {
        this.borders = borders;
    }
}
