package app.render;

/**
 * The table of entries a block parser's StyleSelector fills (ModuleRegistry hands it over). count is
 * the number of entries held; the slots grow by expand until the cap of 1024 that StyleSelector.isValid
 * tests. Nothing in the tree adds entries yet: StyleSelector reads count and calls hasSpace and expand.
 */
public final class EntryTable {
    /** The cap StyleSelector.isValid tests count against. */
    public static final int MAX_ENTRIES = 1024;

    /** The slots the table starts with: the project's own choice. */
    public static final int INITIAL_CAPACITY = 16;

    public int count;
    public int capacity = INITIAL_CAPACITY;

    public EntryTable() {
    }

    /** True while a slot is free for one more entry. */
    public boolean hasSpace() {
        return count < capacity;
    }

    /** Doubles the slots, never past the cap; a full table at the cap stays as it is. */
    public void expand() {
        capacity = Math.min(MAX_ENTRIES, Math.max(1, capacity) * 2);
    }
}
