package app.document;

import java.util.ArrayList;

/**
 * The rows of a formula box laid out for one preferred width: FormulaBox.layoutChildren adds each
 * row it makes (or the box itself when it has one row).
 */
public final class LineCollector {
    public final float width;
    public final ArrayList<FormulaBox> rows = new ArrayList<>();

    public LineCollector(float width) {
        this.width = width;
    }

    public void add(FormulaBox row) {
        rows.add(row);
    }
}
