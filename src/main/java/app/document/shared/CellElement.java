package app.document.shared;

/**
 * A table cell. All fragments of one cell (a cell continued over pages or merged down rows) share
 * one element. The two flags are the document's compatibility options 1 and 2 for the cell's
 * section; columnSpan is the cell's span and rowSpan the number of linked fragments.
 */
public final class CellElement extends ElementContainer {
    public final boolean firstOption;
    public final boolean secondOption;
    public final int columnSpan;
    public final int rowSpan;

    public CellElement(boolean firstOption, boolean secondOption, int columnSpan, int rowSpan) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
