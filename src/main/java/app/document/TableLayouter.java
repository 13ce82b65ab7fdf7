package app.document;

import java.util.ArrayList;

/**
 * Emits an HTML table that TableBuilder has normalized (HtmlTreeBuilder.layoutTable): the caller
 * starts the table and walks the rows; this class emits the caption rows and the cells through the
 * document builder (emitter), the cell content through the tree builder, and puts the table's outer
 * borders on the cells of the first and last rows and the first and last cells.
 */
public class TableLayouter {
    /** Cell property keys (PropertyList): vertical and horizontal merge, 1 first, 2 merged into the previous. */
    private static final int VERTICAL_MERGE = 3030;
    private static final int HORIZONTAL_MERGE = 3040;
    private static final int TOP_BORDER = 3110;
    private static final int LEFT_BORDER = 3120;
    private static final int BOTTOM_BORDER = 3130;
    private static final int RIGHT_BORDER = 3140;

    public final DocumentBuilder emitter;
    public final BlockRenderer renderer;
    public final StyleStack styleStack;
    public final HtmlTreeBuilder owner;

    /** As HtmlTreeBuilder passes it (its options' locked flag). */
    public final boolean locked;

    public final FloatManager floatManager;

    public TableBuilder tableModel;

    /** The renderer state saved when the table starts. */
    public Object savedState;

    public BorderSpec leftBorder;
    public BorderSpec rightBorder;
    public RowGroup currentGroup;
    public ContourPathList currentRow;

    /** Set while the leading rows belong to a thead. */
    public boolean inHeader;

    /** Whether the table is laid out inside another table's cell. */
    public final boolean nested;

    /** The table the cells were emitted into (known from the first cell). */
    public Pass2 table;

    /** The caption rows emitted before the body rows. */
    public int topCaptionRows;

    public TableLayouter(DocumentBuilder emitter, BlockRenderer renderer, StyleStack styleStack, HtmlTreeBuilder owner,
            boolean locked, FloatManager floatManager) {
        this.emitter = emitter;
        this.renderer = renderer;
        this.styleStack = styleStack;
        this.owner = owner;
        this.locked = locked;
        this.floatManager = floatManager;
        this.nested = emitter.currentParagraph() != null && emitter.currentParagraph().isInTableCell();
    }

    /**
     * A caption as a row of its own: a cell per column, merged into the first, which holds the
     * caption's content.
     */
    public void addCaption(TableCaption caption) {
        int columns = Math.max(1, tableModel.columnCount);
        CellNode first = startCell();
        first.attributes.set(HORIZONTAL_MERGE, columns > 1 ? 1 : 0);
        owner.traverseNodes(caption.element, false);
        for (int i = 1; i < columns; i++) {
            startCell().attributes.set(HORIZONTAL_MERGE, 2);
        }
        emitter.endRow();
        if (caption.atTop) {
            topCaptionRows++;
        }
    }

    /**
     * Emits one cell of the model row: its borders, the bookmarks that start the table (on the
     * first cell), its content and its merge marks. The model row already holds a placeholder
     * (role 2) per further column of a span; each is emitted as a cell merged into the previous,
     * without content.
     */
    public void addCell(TableCell cell, int row, int column, ArrayList<String> bookmarkStarts) {
        CellNode node = startCell();
        if (cell.role == 2) {
            node.attributes.set(HORIZONTAL_MERGE, 2);
            return;
        }
        if (cell.mergeState != 0) {
            node.attributes.set(VERTICAL_MERGE, cell.mergeState);
        }
        BorderSpacing borders = cell.borders;
        if (borders != null) {
            setBorder(node, TOP_BORDER, borders.top);
            setBorder(node, LEFT_BORDER, borders.left);
            setBorder(node, BOTTOM_BORDER, borders.bottom);
            setBorder(node, RIGHT_BORDER, borders.right);
        }
        if (row == 0 && column == 0 && bookmarkStarts != null && !bookmarkStarts.isEmpty()) {
            for (String name : bookmarkStarts) {
                owner.startBookmark(name, false);
            }
            bookmarkStarts.clear();
        }
        if (cell.element != null) {
            owner.traverseNodes(cell.element, false);
        }
        if (cell.role == 1) {
            node.attributes.set(HORIZONTAL_MERGE, 1);
        }
    }

    /**
     * Puts the table's border of a side (3 top, 0 bottom, 1 left, 2 right, as the caller counts
     * them) under key on every cell of the model row.
     */
    public void applyRowBorder(int side, int key, int rowIndex) {
        ParagraphState row = emittedRow(rowIndex);
        if (row == null) {
            return;
        }
        CellCollection cells = row.getCells();
        for (int i = 0; i < cells.getCount(); i++) {
            setBorder(cells.getItem(i), key, sideOf(side));
        }
    }

    /** Puts the table's border of a side under key on one cell of the model row. */
    public void applyCellBorder(int side, int key, int rowIndex, int cellIndex) {
        ParagraphState row = emittedRow(rowIndex);
        if (row == null) {
            return;
        }
        CellCollection cells = row.getCells();
        if (cellIndex >= 0 && cellIndex < cells.getCount()) {
            setBorder(cells.getItem(cellIndex), key, sideOf(side));
        }
    }

    private CellNode startCell() {
        CellNode node = emitter.startCell();
        if (node.attributes == null) {
            node.attributes = new PropertyList();
        }
        if (table == null && node.getParentNode() != null && node.getParentNode().getParentNode() instanceof Pass2) {
            table = (Pass2) node.getParentNode().getParentNode();
        }
        return node;
    }

    private BorderSpec sideOf(int side) {
        BorderSpacing borders = tableModel.borderSpacing;
        if (borders == null) {
            return null;
        }
        switch (side) {
            case 3:
                return borders.top;
            case 0:
                return borders.bottom;
            case 1:
                return borders.left;
            case 2:
                return borders.right;
            default:
                throw new IllegalArgumentException("Unknown border side: " + side);
        }
    }

    /** The emitted row of a model row (the top caption rows come first). */
    private ParagraphState emittedRow(int rowIndex) {
        if (table == null) {
            return null;
        }
        RowCollection rows = table.getRows();
        int index = rowIndex + topCaptionRows;
        return index >= 0 && index < rows.getCount() ? rows.getItem(index) : null;
    }

    private static void setBorder(CellNode cell, int key, BorderSpec spec) {
        if (spec == null || !spec.isDrawn()) {
            return;
        }
        if (cell.attributes == null) {
            cell.attributes = new PropertyList();
        }
        Border border = new Border();
        spec.applyTo(border);
        cell.attributes.set(key, border);
    }
}
