/*
 * Keeps records in a list and looks them up by 1-based position.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class OrderedItemList implements ItemCollection {
    public ArrayList<BlipRecord> items;

    public OrderedItemList() {
        this.items = new ArrayList<>();
    }

    @Override
    public int addItem(BlipRecord record) {
        MathUtil.addItem(this.items, record);
        return this.items.size();
    }

    @Override
    public BlipRecord getItem(int i) {
        BlipRecord record = null;
        if (this.items.size() == 0) {
            return null;
        }
        int n = i;
        // Positions above the size clamp to the last record; e.g. 5 on a three-item list gives the
        // third. Zero or less is not clamped and reaches get with a negative index.
        if (n > this.items.size()) {
            n = this.items.size();
        }
        record = this.items.get(n - 1);
        return record;
    }
}
