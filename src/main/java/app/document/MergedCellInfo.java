/*
 * Span data for a table cell: its property section, an owner cell (null marks a root), and column,
 * row and depth spans that all start at 1.
 */
package app.document;

public final class MergedCellInfo
{
    public PropertyList section;
    public CellNode owner;
    public int colSpan;
    public int rowSpan;
    public int spanDepth;
    
    public final boolean isRoot() {
        return this.owner == null;
    }
    
    public MergedCellInfo(final PropertyList sec, final CellNode own) {
        super();
        this.colSpan = 1;
        this.rowSpan = 1;
        this.spanDepth = 1;
        this.section = sec;
        this.owner = own;
    }
}
