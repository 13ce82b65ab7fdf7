package app.document;

import java.util.ArrayList;

/**
 * The column definitions of a table grid (w:gridCol), in order; a width of 0 is a column whose
 * width is missing (DocumentLayoutVisitor.visitTable gives it the default).
 */
public final class GridColumnList {
    public final ArrayList<GridColumn> items = new ArrayList<>();

    public int count() {
        return items.size();
    }

    public GridColumn get(int index) {
        return items.get(index);
    }

    /** One grid column: its width in twips. */
    public static final class GridColumn {
        public int width;
    }
}
