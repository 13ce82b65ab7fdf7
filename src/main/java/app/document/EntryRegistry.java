package app.document;

import java.util.LinkedHashMap;

/**
 * The page border art entries by key (PageBorderArtConverter.putEntry), in the order they were
 * added; a key holds one entry.
 */
public final class EntryRegistry {
    public final Entries entries = new Entries();

    public static final class Entries {
        private final LinkedHashMap<String, EntryValue> byKey = new LinkedHashMap<>();

        /** The entry under the key, or null. */
        public final EntryValue get(String key) {
            return this.byKey.get(key);
        }

        /** Adds the entry under its key, replacing an entry with the same key. */
        public final void add(EntryValue entry) {
            this.byKey.put(entry.key, entry);
        }
    }
}
