package app.document;

/**
 * A Markdown table cell (type 18) with its text. A cell of a table's delimiter row holds the
 * column alignment (paragraph jc: 0 left, 1 centre, 2 right); a cell of any other row takes the
 * alignment of its column.
 */
public final class TableRowItem extends NodeList2 {

    public int alignment;

    public TableRowItem(String text, int alignment) {
        this.content = text;
        this.alignment = alignment;
    }

    public final int getAlignment() {
        MarkdownTable table = (MarkdownTable) findAncestor((byte) 20);
        int column = indexInParent();
        if (table != null && column >= 0 && column < table.table.getCount()) {
            return ((TableRowItem) table.table.getChild(column)).alignment;
        }
        return alignment;
    }

    /** A cell is made from its row's line, never matched on its own. */
    @Override
    public final boolean matchAt(String input, int pos) {
        return false;
    }

    @Override
    public final boolean accepts(ParseNode node) {
        return false;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final byte getType() {
        return 18;
    }
}
