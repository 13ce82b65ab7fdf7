package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A set that numbers its items in the order they were added, from 0. keyView, once made, walks
 * the items in that order.
 */
public class IndexedSet<T> {
    private final ArrayList<T> items = new ArrayList<>();
    private final HashMap<T, Integer> indexes = new HashMap<>();
    public KeyView keyView;

    /** Adds the item unless the set has it; returns the item's number. */
    public int add(T item) {
        Integer index = indexes.get(item);
        if (index != null) {
            return index;
        }
        indexes.put(item, items.size());
        items.add(item);
        return items.size() - 1;
    }

    /** The item's number, or -1 when the set lacks it. */
    public int indexOf(T item) {
        Integer index = indexes.get(item);
        return index == null ? -1 : index;
    }

    /** The items of a set, in the order they were added. */
    public final class KeyView implements Iterable<T> {
        private final IndexedSet<T> owner;

        public KeyView(IndexedSet<T> owner) {
            this.owner = owner;
        }

        @Override
        public Iterator<T> iterator() {
            return owner.items.iterator();
        }
    }
}
