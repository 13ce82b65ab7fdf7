/*
 * Counts and lists the distinct text keys held, column by column, in the cells of an
 * ItemCollection4. collectEntries records where each column's key changes across cells sorted by
 * start. countKeys totals the distinct upper-cased keys per column through insertSorted. Each
 * result is cached in a StateKey subclass that keeps the collection and its modCount at creation,
 * so a repeat call on the same unmodified collection returns the cached value, and any modCount
 * change forces a recount.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.document.StringList;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class KeyIndex {
    public ShapeCache shapeCache;
    public EntryCache entryCache;
    public CountCache countCache;
    public Snapshot snapshot;
    /**
     * Keeps list sorted without duplicates: the search covers the first size items, and a value
     * already present leaves the list unchanged.
     */
    public static void insertSorted(StringList list, String value) {
        int searchLen = list.size;
        MathUtil.requireNonNegative(0, "index");
        MathUtil.requireNonNegative(searchLen, "count");
        if (0 + searchLen > list.size) throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
        // A negative search result is the complement of the insertion point.
        int pos = app.render.EmptyBytes.search(list.items, searchLen, value);
        if (pos >= 0) return;
        int insertAt = ~pos;
        MathUtil.checkIndex(insertAt, 0, list.size, "index");
        int need = list.size + 1;
        // Capacity grows to 4 when empty and doubles otherwise, but is never below size + 1: a
        // full list of 4 becomes 8, then the tail shifts one slot right to open insertAt.
        if (list.items.length < need) {
            int newCap;
            if (list.items.length == 0) {
                newCap = 4;
            } else {
                newCap = 2 * list.items.length;
            }
            int capacity = newCap;
            if (capacity < need) capacity = need;
            if (capacity != list.items.length) {
                MathUtil.requireNonNegative(capacity, "value");
                if (capacity < list.size) throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                if (capacity > 0) {
                    String[] newArr = new String[capacity];
                    if (list.size > 0) System.arraycopy(list.items, 0, newArr, 0, list.size);
                    list.items = newArr;
                } else {
                    list.items = StringList.EMPTY;
                }
            }
        }
        if (insertAt < list.size) {
            System.arraycopy(list.items, insertAt, list.items, insertAt + 1, list.size - insertAt);
        }
        list.items[insertAt] = value;
        list.size++;
    }
    public final ArrayList<Hit> collectEntries(ItemCollection4 display) {
        ArrayList<Hit> entries = new ArrayList<Hit>();
        // A cache hit still returns a new list, so callers can change it without touching the
        // cached array.
        if (this.entryCache != null && this.entryCache.matches(display)) {
            MathUtil.addAll(entries, this.entryCache.entries);
            return entries;
        }
        ArrayList<ValueCell> todo = new ArrayList<ValueCell>();
        for (Measure item : display) {
            todo.add((ValueCell)item);
            todo.size();
        }
        Collections.sort(todo, new IndexComparator((byte) 0));
        IndexedNodeMap<String> indexed = new IndexedNodeMap<String>(0);
        for (ValueCell cell : todo) {
            // Columns are walked from last to first. A Hit is added for a non-blank key the first
            // time its column is seen, or whenever it differs from that column's previous key, so
            // column 0 values A, A, B across sorted cells yield two hits.
            for (int cellIndex = cell.items.size() - 1; cellIndex >= 0; --cellIndex) {
                String key = (String)cell.items.get(cellIndex);
                if (StringUtils.isBlank(key)) continue;
                String prev = indexed.get(cellIndex);
                if (prev != null) {
                    if (StringUtil.equalsText(prev, key)) continue;
                    entries.add(new Hit(key, cellIndex));
                    entries.size();
                    indexed.put(cellIndex, key, false);
                    continue;
                }
                entries.add(new Hit(key, cellIndex));
                entries.size();
                indexed.put(cellIndex, key, true);
            }
        }
        this.entryCache = new EntryCache(entries.toArray(new Hit[0]), display);
        return entries;
    }
    public final int countKeys(ItemCollection4 display, boolean removeGaps) {
        if (this.countCache != null && this.countCache.matchesCount(display, removeGaps)) {
            return this.countCache.count;
        }
        IndexedNodeMap<StringList> groups = new IndexedNodeMap<StringList>(0);
        int last = -1;
        boolean gap = false;
        for (Measure item : display) {
            // A gap is found only with removeGaps: the first start must be 0 and each later start
            // one more than the previous. Once set, the flag stays set.
            if (gap || removeGaps && item.start != last + 1) {
                gap = true;
            }
            last = item.start;
            ValueCell cell = (ValueCell)item;
            for (int i = 0; i < cell.items.size(); ++i) {
                String key = (String)cell.items.get(i);
                if (key == null) {
                    key = "";
                }
                // Null keys count as empty, and blank keys are skipped unless removeGaps is true.
                if (StringUtils.isBlank(key) && !removeGaps) continue;
                StringList bucket = groups.get(i);
                if (bucket == null) {
                    bucket = new StringList();
                    groups.put(i, bucket, true);
                }
                // Upper-casing before the sorted insert merges a and A, so column keys a, A, b
                // leave a bucket of A and B.
                insertSorted(bucket, key.toUpperCase());
            }
        }
        // A gap adds the empty key to every column, so that bucket grows to 3 unless it already
        // holds an empty key.
        if (gap) {
            Iterator iter = groups.values().iterator();
            while (iter.hasNext()) {
                StringList bucket = (StringList)iter.next();
                insertSorted(bucket, "");
            }
        }
        int total = 0;
        Iterator counts = groups.values().iterator();
        while (counts.hasNext()) {
            StringList bucket = (StringList)counts.next();
            total += bucket.size;
        }
        // The cache also keys on removeGaps, so counting the same collection with the other flag
        // recomputes.
        this.countCache = new CountCache(total, display, removeGaps);
        return total;
    }
    /**
     * A cached value holds only for the very same collection instance whose modCount is unchanged
     * since the key was made.
     */
    public static class StateKey {
        public ItemCollection4 key;
        public int version;
        public StateKey(ItemCollection4 key) {
            this.key = key;
            this.version = key.modCount;
        }
        public final boolean matches(ItemCollection4 key) {
            return this.key == key && this.version == key.modCount;
        }
    }
    /**
     * Records the modCount of both collections at construction.
     */
    public static final class Snapshot {
        public CacheKey[] items;
        public ItemCollection4 before;
        public int beforeCount;
        public ItemCollection4 after;
        public int afterCount;
        public int flags;
        public Snapshot(CacheKey[] items, ItemCollection4 before, ItemCollection4 after, int flags) {
            this.items = items;
            this.beforeCount = (this.before = before).modCount;
            this.afterCount = (this.after = after).modCount;
            this.flags = flags;
        }
    }
    public static final class ShapeCache
    extends StateKey {
        public Dimensions size;
        public ShapeCache(Dimensions size, ItemCollection4 key) {
            super(key);
            this.size = size;
        }
    }
    public static final class EntryCache
    extends StateKey {
        public Hit[] entries;
        public EntryCache(Hit[] entries, ItemCollection4 key) {
            super(key);
            this.entries = entries;
        }
    }
    public static final class CountCache
    extends StateKey {
        public int count;
        /**
         * Holds the removeGaps flag passed by countKeys, which matchesCount compares.
         */
        public boolean ignoreCase;
        public CountCache(int count, ItemCollection4 key, boolean ignoreCase) {
            super(key);
            this.count = count;
            this.ignoreCase = ignoreCase;
        }
        public final boolean matchesCount(ItemCollection4 key, boolean count) {
            return super.matches(key) && this.ignoreCase == count;
        }
    }
    public static final class Dimensions {
        public double width;
        public double height;
        public Dimensions(double width, double height) {
            this.width = width;
            this.height = height;
        }
    }
    public static final class Hit {
        public int index;
        public Hit(String text, int index) {
            this.index = index;
        }
    }
    public static final class IndexComparator
    implements Comparator {
        public IndexComparator(byte marker) {
        }
        @Override
        public final int compare(Object first, Object second) {
            Measure a = (ValueCell)first;
            Measure b = (ValueCell)second;
            // Orders cells by ascending start.
            return a.start - b.start;
        }
    }
}
