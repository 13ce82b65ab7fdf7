/*
 * Collects int and string property records in a sparse map keyed by each record's index field; the
 * two add methods differ only in the record type they create.
 */
package app.document;

import app.render.IntSparseMap;

public final class RecordList {
    public IntSparseMap<IndexedEntry> entries;

    public RecordList() {
        this.entries = new IntSparseMap<>();
    }

    public void addInt(int n, int n2) {
        IndexedEntry intRecord = new SimpleProperty(n, n2);
        this.entries.put(intRecord.index, intRecord);
    }

    public void addString(int n, String string) {
        IndexedEntry stringRecord = new TextProperty(n, string);
        this.entries.put(stringRecord.index, stringRecord);
    }
}
