/*
 * Holds the TableCell items gathered for one owner element, together with the computed style, its
 * border spacing, a row-group hint and a running value that starts below any finite number.
 * Callers read the items by index and can ask either for the full count or for a count capped at
 * 63.
 */
package app.document;

import java.util.ArrayList;

public final class ContourPathList {

    public ContourPathList(HtmlElement owner, ComputedStyle source, RowGroup parentHint) {
        this.owner = owner;
        this.parentHint = parentHint;
        bounds = BorderSpacing.fromStyle(source);
        // This is the most negative finite double, so the first real value compared against it is
        // always greater.
        lastValue = -1.7976931348623157E308;
        this.source = source;
        items = new ArrayList<TableCell>();
    }

    public final TableCell getItem(int index) {
        return items.get(index);
    }

    public final int getVisibleCount() {
        // The result is capped at 63, so a list of 100 cells reports 63 here, while size() still
        // reports 100.
        return Math.min(items.size(), 63);
    }

    public final int size() {
        return items.size();
    }

    public HtmlElement owner;
    public RowGroup parentHint;
    public BorderSpacing bounds;
    public double lastValue;
    public ComputedStyle source;
    public ArrayList<TableCell> items;
}
