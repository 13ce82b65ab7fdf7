package app.document;

import java.util.ArrayList;

/**
 * A Word table style (w:style w:type="table", style type 3): besides the paragraph and run
 * formatting of every style it holds the table's tblPr, trPr and tcPr sets and the conditional
 * parts (w:tblStylePr) for first row, banded columns and the other conditions. As the table
 * reader does for a table's rows, tblPr and trPr go into one row set (rowFormat), which the layout
 * reads directly and a template import copies whole.
 */
public class TableStyle extends ComputedStyle2 {
    public IntCodec rowFormat = new IntCodec();
    /** tblPr: the row set. */
    public IntCodec tableProperties = rowFormat;
    /** trPr: the row set. */
    public IntCodec rowProperties = rowFormat;
    public PropertyList cellProperties = new PropertyList();
    /** The conditional parts in the order read. */
    public final ArrayList<ConditionalStyle> conditionalStyles = new ArrayList<ConditionalStyle>();
    /** The per-condition slot views (getSlotMap), made on first use; null before. */
    public SlotMap cache;

    public TableStyle() {
        super(3);
    }

    /** A table or row attribute this style itself sets, or null. */
    public final Object getDirectAttribute(int key) {
        return rowFormat.getDirectAttr(key);
    }

    /**
     * The row attribute this style inherits for key (a row's default, ParagraphState): its base
     * table style's own or inherited value, else the row default.
     */
    public final Object getRowDefault(int key) {
        ComputedStyle2 parent = getParentStyle();
        if (parent instanceof TableStyle && parent != this) {
            TableStyle base = (TableStyle) parent;
            Object value = base.getDirectAttribute(key);
            return value != null ? value : base.getRowDefault(key);
        }
        return IntCodec.defaultFor(key);
    }

    public final void addConditionalStyle(ConditionalStyle condition) {
        conditionalStyles.add(condition);
    }

    /** The conditions from the weakest to the strongest. */
    private static final int[] ORDER = {0, 6, 8, 5, 7, 1, 3, 2, 4, 9, 10, 11, 12};

    /**
     * The conditional parts of this style that apply to the cell, from the weakest to the
     * strongest. Conditions are numbered as the RTF table style keywords (RtfTableProperties.
     * tableConditionalFormat): 0 whole table, 1 first row, 2 first column, 3 last row, 4 last
     * column, 5 and 7 odd and even row bands, 6 and 8 odd and even column bands, 9-12 the top left,
     * top right, bottom left and bottom right cells. Which apply follows the table's look (row key
     * 4140 as IntCodec keeps it: 0x20 first row, 0x40 last row, 0x80 first column, 0x100 last
     * column, 0x200 row bands, 0x400 column bands); bands count one row or column each and skip
     * the first and last row or column when those have their own part. The order is whole table,
     * column bands, row bands, first row, last row, first column, last column, corners.
     */
    public final ArrayList<ConditionalStyle> getConditionalParts(CellNode cell) {
        ArrayList<ConditionalStyle> found = new ArrayList<ConditionalStyle>();
        ParagraphState row = cell.getParentCell();
        Pass2 table = row != null ? row.getOwnerSection() : null;
        if (table == null || conditionalStyles.isEmpty()) {
            return found;
        }
        boolean[] applies = conditionsFor(row.props.getTableLook(), cell.getIndex(), table.getRows().getCount(),
                cell.getParentIndex(), row.getCells().getCount());
        for (int condition : ORDER) {
            if (!applies[condition]) {
                continue;
            }
            for (ConditionalStyle part : conditionalStyles) {
                if (part.type == condition) {
                    found.add(part);
                }
            }
        }
        return found;
    }

    /**
     * The value this style gives the cell for key: from the strongest applying conditional part
     * that sets it, else from the style's own set, or null. kind names the set, in the order a
     * part keeps them: 0 table, 1 row, 2 cell, 3 paragraph, 4 run properties.
     */
    public final Object resolveAttribute(int key, CellNode cell, int kind) {
        ArrayList<ConditionalStyle> parts = getConditionalParts(cell);
        for (int i = parts.size() - 1; i >= 0; i--) {
            PropertyMap set = setOf(parts.get(i), kind);
            if (set != null && set.hasProperty(key)) {
                return set.getProperty(key);
            }
        }
        PropertyMap own = kind == 2 ? cellProperties : kind < 2 ? rowFormat : null;
        return own != null ? own.getProperty(key) : null;
    }

    private static PropertyMap setOf(ConditionalStyle part, int kind) {
        switch (kind) {
            case 0:
                return part.tableProperties;
            case 1:
                return part.rowProperties;
            case 2:
                return part.cellProperties;
            case 3:
                return part.paragraphFormat;
            default:
                return part.runFormat;
        }
    }

    /** The per-condition slot view of this style, made on first use. */
    public final SlotMap getSlotMap() {
        if (cache == null) {
            cache = new SlotMap(this);
        }
        return cache;
    }

    /** Which conditions apply to the cell at (row, column) of a table with that many rows and cells. */
    private static boolean[] conditionsFor(int look, int row, int rowCount, int column, int columnCount) {
        boolean firstRow = (look & 0x20) != 0;
        boolean lastRow = (look & 0x40) != 0;
        boolean firstColumn = (look & 0x80) != 0;
        boolean lastColumn = (look & 0x100) != 0;
        boolean rowBands = (look & 0x200) != 0;
        boolean columnBands = (look & 0x400) != 0;

        boolean isFirstRow = firstRow && row == 0;
        boolean isLastRow = lastRow && row == rowCount - 1;
        boolean isFirstColumn = firstColumn && column == 0;
        boolean isLastColumn = lastColumn && column == columnCount - 1;

        boolean[] applies = new boolean[13];
        applies[0] = true;
        applies[1] = isFirstRow;
        applies[2] = isFirstColumn;
        applies[3] = isLastRow;
        applies[4] = isLastColumn;
        if (rowBands && !isFirstRow && !isLastRow) {
            int band = row - (firstRow ? 1 : 0);
            applies[band % 2 == 0 ? 5 : 7] = true;
        }
        if (columnBands && !isFirstColumn && !isLastColumn) {
            int band = column - (firstColumn ? 1 : 0);
            applies[band % 2 == 0 ? 6 : 8] = true;
        }
        applies[9] = isFirstRow && isFirstColumn;
        applies[10] = isFirstRow && isLastColumn;
        applies[11] = isLastRow && isFirstColumn;
        applies[12] = isLastRow && isLastColumn;
        return applies;
    }
}
