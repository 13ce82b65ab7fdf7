/*
 * Append-only list of CopyableOptions that rejects null and returns each item's index; iteration
 * runs over the live list.
 */
package app.document;

import app.render.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ValueList implements Iterable<CopyableOptions> {
    public ArrayList<CopyableOptions> values = new ArrayList<>();

    public int add(CopyableOptions item) {
        // A null item throws a NullPointerException with the message "value" before anything is
        // added.
        java.util.Objects.requireNonNull(item, "value");
        MathUtil.addItem(this.values, item);
        // The returned index is the new item's position, which is the size minus one after the
        // append.
        return this.values.size() - 1;
    }

    public int getCount() {
        return this.values.size();
    }

    @Override
    public Iterator<CopyableOptions> iterator() {
        return this.values.iterator();
    }
}
