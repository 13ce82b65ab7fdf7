package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The floating boxes registered on a page box or block box (ExtraInfo.getFloatList), in the order
 * they were added; ExtraInfo walks them by index or iterates them to wrap text around them.
 */
public final class FloatList implements Iterable<FloatBox> {
    public final ArrayList<FloatBox> items = new ArrayList<>();

    public final int getCount() {
        return items.size();
    }

    public final FloatBox get(int index) {
        return items.get(index);
    }

    public final void add(FloatBox box) {
        items.add(box);
    }

    /**
     * Removes the floats of a source: a box that is the source itself or stands for the source's
     * shape. With all set every such box goes, otherwise only the first. The info is the one
     * unregistering the source. True when any box was removed.
     */
    public final boolean remove(Object source, ExtraInfo info, boolean all) {
        boolean removed = false;
        for (int i = 0; i < items.size(); ) {
            FloatBox box = items.get(i);
            if (box == source || (box.shape != null && box.shape == source)) {
                items.remove(i);
                removed = true;
                if (!all) {
                    break;
                }
            } else {
                i++;
            }
        }
        return removed;
    }

    @Override
    public final Iterator<FloatBox> iterator() {
        return items.iterator();
    }
}
