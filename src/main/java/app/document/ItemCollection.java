/*
 * Presents the points of a PlotModel's charts as an indexed sequence of SeriesEntry objects that
 * are created lazily and cached by index. getCount adds up, for every series of every chart, its
 * point count plus one. Without an owner, the count is simply the cache size. ItemIterator fixes
 * that count when it is created; its next call builds any missing entry, stamps its index and
 * owner, and returns the cached object. ItemOrderComparator orders entries by index.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.MathUtil;
import java.util.Comparator;
import java.util.Iterator;

public class ItemCollection
implements Iterable<SeriesEntry> {

    public IndexedNodeMap<SeriesEntry> cache = new IndexedNodeMap<SeriesEntry>(0);

    public PlotModel owner;

    public ItemCollection(PlotModel owner) {
        this.owner = owner;
    }

    public int getCount() {
        int n = 0;
        if (this.owner == null) {
            return this.cache.size();
        }
        Iterator<Chart> iterator = this.owner.plotArea.charts.iterator();
        while (iterator.hasNext()) {
            Iterator<ChartSeries> iterator2 = iterator.next().getChildList().iterator();
            while (iterator2.hasNext()) {
                ChartSeries series = iterator2.next();
                // For example, two series with 3 and 5 points give 4 + 6 = 10 slots.
                n += series.points.size() + 1;
            }
        }
        return n;
    }

    @Override
    public Iterator<SeriesEntry> iterator() {
        return new ItemIterator(this);
    }

    /**
     * Nulls sort first when ascending and last when descending, because the null case returns the
     * negated direction sign.
     */
    public static final class ItemOrderComparator
    implements Comparator {
        public boolean descending;

        public ItemOrderComparator(boolean bl) {
            this.descending = bl;
        }

        @Override
        public final int compare(Object object, Object object2) {
            SeriesEntry first = (SeriesEntry)object;
            SeriesEntry second = (SeriesEntry)object2;
            int n = this.descending ? -1 : 1;
            if (first == null) {
                n = second == null ? 0 : -n;
            } else if (second != null) {
                n *= MathUtil.compare(first.index, second.index);
            }
            return n;
        }
    }

    public static final class ItemIterator
    implements Iterator {
        public ItemCollection collection;

        /**
         * The count is captured at construction, so series added afterwards are not visited.
         */
        public int count;

        public int index = -1;

        public ItemIterator(ItemCollection collection) {
            this.collection = collection;
            this.count = collection.getCount();
        }

        @Override
        public final boolean hasNext() {
            // Every call advances the index. Calling hasNext twice skips an entry, and calling
            // next before any hasNext uses index -1 and throws IllegalArgumentException.
            ++this.index;
            return this.index < this.count;
        }

        @Override
        public final Object next() {
            ItemCollection itemCollection = this.collection;
            int n = this.index;
            if (itemCollection == null) {
                throw new NullPointerException();
            }
            // Bounds are checked against a fresh getCount, not the count captured at construction.
            if (n < 0 || n >= itemCollection.getCount()) {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
            }
            // entries are created lazily on first access
            if (!(itemCollection.cache.indexOfKey(n) >= 0)) {
                SeriesEntry entry = new SeriesEntry();
                entry.index = n;
                itemCollection.cache.put(n, entry, false);
                entry.owner = itemCollection.owner;
            }
            return itemCollection.cache.get(n);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

}
