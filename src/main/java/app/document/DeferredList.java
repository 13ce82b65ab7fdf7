package app.document;

import java.util.ArrayList;

/**
 * The items a page holds back for its note area (PageLayoutEngine reads it through the page's
 * getDeferred): items waiting to be placed, in order. place marks an item placed; flush then
 * takes the placed items off the list and returns how many it took, so that PageLayoutEngine lays
 * the columns out again when anything moved. A closed list takes no more items.
 */
public final class DeferredList {
    /** Every item still held, in order. */
    public ArrayList<DeferredItem> items = new ArrayList<>();
    /** The held items already placed and not yet flushed. */
    public ArrayList<DeferredItem> placed = new ArrayList<>();
    /** Set by PageLayoutEngine while it works on the list. */
    public boolean active;
    public boolean closed;

    public final boolean isClosed() {
        return closed;
    }

    public final boolean hasItems() {
        return !items.isEmpty();
    }

    public final void add(DeferredItem item) {
        if (closed) {
            throw new IllegalStateException("The deferred list is closed.");
        }
        items.add(item);
    }

    /** The held items not yet placed, in order; a copy, so the caller may place while it walks. */
    public final ArrayList<DeferredItem> pending() {
        ArrayList<DeferredItem> result = new ArrayList<>();
        for (DeferredItem item : items) {
            if (!placed.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Marks a held item placed; with close set, the list then takes no more items. */
    public final void place(DeferredItem item, boolean close) {
        if (items.contains(item) && !placed.contains(item)) {
            placed.add(item);
        }
        if (close) {
            closed = true;
        }
    }

    /**
     * Takes the placed items off the list, in order, stopping before the item until (null takes
     * them all), and returns how many were taken.
     */
    public final int flush(DeferredItem until) {
        int count = 0;
        for (int i = 0; i < items.size(); ) {
            DeferredItem item = items.get(i);
            if (item == until) {
                break;
            }
            if (placed.remove(item)) {
                items.remove(i);
                count++;
            } else {
                i++;
            }
        }
        return count;
    }
}
