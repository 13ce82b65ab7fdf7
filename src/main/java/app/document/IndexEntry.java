package app.document;

import java.util.HashMap;

/** One entry of a KF8 index: its label (the entry's name) and the values of its tags. */
public final class IndexEntry {
    public final String label;
    public final HashMap<Integer, int[]> tags = new HashMap<>();

    public IndexEntry(String label) {
        this.label = label;
    }

    /** The index-th value of the tag; the entry must carry it. */
    public int getTagValue(int tag, int index) {
        int[] values = this.tags.get(tag);
        if (values == null || index < 0 || index >= values.length) {
            throw new IllegalStateException("Index entry has no value " + index + " of tag " + tag + ".");
        }
        return values[index];
    }
}
