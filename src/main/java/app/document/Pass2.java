package app.document;

import app.render.IntList;

/**
 * The table node of a document tree (node type 5). Its children are the rows (ParagraphState, node
 * type 6). A table keeps no property set of its own: its table properties are stored in every row,
 * so they are read from the first row and written to all rows.
 */
public class Pass2 extends Container<ParagraphState> {
    /** The table style index (an Integer). */
    public static final int KEY_STYLE = 4005;
    /** The alignment of the table between the margins: 0 left, 1 center, 2 right. */
    public static final int KEY_ALIGNMENT = 4010;
    /** The preferred width (a BorderStyle2). */
    public static final int KEY_PREFERRED_WIDTH = 4230;
    /** Whether the columns fit their contents (false for a fixed layout). */
    public static final int KEY_AUTO_FIT = 4240;
    /** The cell spacing (a BorderStyle2 in twips). */
    public static final int KEY_CELL_SPACING = 4290;
    /** The left indent in twips. */
    public static final int KEY_LEFT_INDENT = 4340;
    /** Whether the columns run right to left. */
    public static final int KEY_BIDI = 4380;
    /** The positioning keys of a floating table: anchors and offsets. */
    public static final int[] POSITION_KEYS = {4150, 4160, 4170, 4180, 4190, 4200};

    public RowCollection rows;

    public Pass2(BaseNode2 document) {
        this.document = document;
    }

    @Override
    public int getNodeType() {
        return 5;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    /** A table holds rows only. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() == 6;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitTableStart(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitTableEnd(this);
    }

    /** The rows of this table, in order. */
    public RowCollection getRows() {
        if (rows == null) {
            rows = new RowCollection(this);
        }
        return rows;
    }

    /** The first row, or null for a table without rows. */
    public ParagraphState getFirstRow() {
        for (Node2 n = firstChild; n != null; n = n.nextSibling) {
            if (n.getNodeType() == 6) {
                return (ParagraphState) n;
            }
        }
        return null;
    }

    /** The last row, or null for a table without rows. */
    public ParagraphState getLastRow() {
        for (Node2 n = lastChild; n != null; n = n.previousSibling) {
            if (n.getNodeType() == 6) {
                return (ParagraphState) n;
            }
        }
        return null;
    }

    /** Gives a table without rows one empty row, so that it can be written. */
    public void ensureMinimum() {
        if (getFirstRow() == null) {
            appendChild(new ParagraphState(document));
        }
    }

    /** Whether this table stands in a cell of another table. */
    public boolean isNested() {
        return getAncestor(5) != null;
    }

    /** A table property as the first row has it, own or inherited; the plain default without rows. */
    public Object getProperty(int key) {
        ParagraphState first = getFirstRow();
        return first != null ? first.getValueOrDefault(key) : IntCodec.defaultFor(key);
    }

    /**
     * The table's property set as the layout reads and marks it: the first row's (table keys are
     * read from the first row), or null for a table without rows.
     */
    public IntCodec getFormat() {
        ParagraphState first = getFirstRow();
        return first != null ? first.props : null;
    }

    /** Sets a table property on every row. */
    public void setProperty(int key, Object value) {
        for (Node2 n = firstChild; n != null; n = n.nextSibling) {
            if (n.getNodeType() == 6) {
                ((ParagraphState) n).props.setProperty(key, value);
            }
        }
    }

    /** Removes a table property from every row, so that the style or default applies again. */
    public void clearProperty(int key) {
        for (Node2 n = firstChild; n != null; n = n.nextSibling) {
            if (n.getNodeType() == 6) {
                ((ParagraphState) n).props.clearProperty(key);
            }
        }
    }

    /** The table style (the first row's style index looked up in the document's styles). */
    public ComputedStyle2 getStyle() {
        ParagraphState first = getFirstRow();
        Object index = first != null ? first.props.getStyleIndex() : IntCodec.defaultFor(KEY_STYLE);
        return getOwnerDocument().styles.getById((Integer) index, false);
    }

    public int getAlignment() {
        return (Integer) getProperty(KEY_ALIGNMENT);
    }

    public void setAlignment(int alignment) {
        setProperty(KEY_ALIGNMENT, alignment);
    }

    public boolean isRightToLeft() {
        return (Boolean) getProperty(KEY_BIDI);
    }

    public BorderStyle2 getPreferredWidth() {
        Object width = getProperty(KEY_PREFERRED_WIDTH);
        return width != null ? (BorderStyle2) width : BorderStyle2.DEFAULT;
    }

    public boolean hasAutoFit() {
        return (Boolean) getProperty(KEY_AUTO_FIT);
    }

    /** The spacing between cells in points (0 when none is set). */
    public double getCellSpacing() {
        Object spacing = getProperty(KEY_CELL_SPACING);
        return spacing != null ? ((BorderStyle2) spacing).getValue() / 20.0 : 0.0;
    }

    /** The left indent in points. */
    public double getLeftIndent() {
        Object indent = getProperty(KEY_LEFT_INDENT);
        return indent != null ? (Integer) indent / 20.0 : 0.0;
    }

    /** Whether the table floats: its first row holds a position (an anchor or an offset). */
    public boolean isFloating() {
        ParagraphState first = getFirstRow();
        if (first == null) {
            return false;
        }
        for (int key : POSITION_KEYS) {
            if (first.props.hasProperty(key)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rebuilds the grid (key 5103) from the rows' cell widths (RowGridBuilder), with each row's
     * grid before and after (5104, 5105) and width after (4260) and each cell's grid span (3900).
     */
    public void updateGrid() {
        if (getFirstRow() == null) {
            return;
        }
        RowGridBuilder builder = new RowGridBuilder(this, false);
        IntList grid = new IntList(builder.gridWidths.length);
        for (int width : builder.gridWidths) {
            grid.add(width);
        }
        setProperty(5103, grid);

        RowCollection rows = getRows();
        for (int r = 0; r < rows.getCount(); r++) {
            ParagraphState row = rows.getItem(r);
            builder.processRow(row);
            row.props.setInt(5104, builder.gridBefore);
            row.props.setInt(5105, builder.gridAfter);
            row.props.setWidthAfter(builder.widthAfter);
            CellCollection cells = row.getCells();
            for (int c = 0; c < cells.getCount(); c++) {
                cells.getItem(c).attributes.setGridSpan(builder.nextSpan());
            }
        }
    }

    /** The left indent as a width: fixed, in twips; none when it is not set. */
    public BorderStyle2 getIndentValue() {
        Object indent = getProperty(KEY_LEFT_INDENT);
        return indent != null ? BorderStyle2.fixed((Integer) indent) : BorderStyle2.NONE;
    }
}
