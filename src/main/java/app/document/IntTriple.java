/*
 * Mutable holder for a row, a column and a span, all set by the constructor.
 */
package app.document;

public final class IntTriple {
    public IntTriple(int row, int column, int span) {
        this.column = column;
        this.row = row;
        this.span = span;
    } // end constructor

    public int column;
    public int row;
    public int span;

} // end class
