package app.document;

import java.util.ArrayList;

/**
 * The columns of a table while it is sized, and whether the table has a fixed layout, in which
 * case a column's minimum width is its layout minimum rather than its content minimum.
 */
public final class ColumnList {
    public ArrayList<TableColumn> columns = new ArrayList<>();
    public boolean fixedLayout;

    public final int count() {
        return columns.size();
    }

    public final int size() {
        return columns.size();
    }

    public final TableColumn get(int index) {
        return columns.get(index);
    }

    public final int getMinWidth(int index) {
        TableColumn column = columns.get(index);
        return fixedLayout ? column.layoutMin : column.range.min;
    }

    public final int getMaxWidth(int index) {
        return columns.get(index).range.max;
    }
}
