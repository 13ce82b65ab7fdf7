/*
 * Indexed list of Color2 entries with a parallel list of tags and a reverse map from entry to
 * index. The constructor can reserve index 0 for Color2.EMPTY.
 */
package app.document;

import app.render.Color2;
import app.render.IndexMap;
import app.render.MathUtil;

import java.util.ArrayList;

public final class ObjectRegistry {
    public IndexMap<Color2> indexMap = new IndexMap<>();
    public ArrayList<Color2> entries = new ArrayList<>();
    public ArrayList<IntTriple> entryTags = new ArrayList<>();

    public final Color2 getEntry(int index) {
        // Out-of-range indexes such as -1 or size return Color2.EMPTY instead of throwing.
        if (index < 0 || index >= this.entries.size()) {
            return Color2.EMPTY;
        }
        return this.entries.get(index);
    }

    public ObjectRegistry(boolean createReserved) {
        if (createReserved) {
            register(Color2.EMPTY, null);
        }
    }

    /**
     * The entry and its tag are appended together, so both lists keep the same index; the returned
     * index is that position.
     */
    public final int register(Color2 entry, IntTriple tag) {
        MathUtil.addItem(this.entries, entry);
        int size = this.entries.size() - 1;
        this.indexMap.put(entry, size, false);
        MathUtil.addItem(this.entryTags, tag);
        return size;
    }
}
