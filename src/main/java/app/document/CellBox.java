package app.document;

/**
 * A laid-out table cell: the node it lays out (CellLayout reads the run it holds), its column and the
 * row it is in (DocumentRenderer.drawNamedEvent walks the rows below it in the same column).
 */
public class CellBox {
    public Edge source;
    public int column;
    public RowNode row;
}
