package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The frame entries of a paragraph's format, in order.
 */
public final class FrameList implements Iterable<FrameEntry> {
    public final ArrayList<FrameEntry> items = new ArrayList<>();

    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Iterator<FrameEntry> iterator() {
        return this.items.iterator();
    }
}
