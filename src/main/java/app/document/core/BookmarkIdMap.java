package app.document.core;

import java.util.HashMap;
import java.util.Locale;

/**
 * Ids by name, such as the ids given to bookmarks as a document is written. get answers MISSING
 * for a name that has no id; names are compared without case when the map is made so.
 */
public final class BookmarkIdMap {
    public static final int MISSING = Integer.MIN_VALUE;

    private final HashMap<String, Integer> ids = new HashMap<>();
    private final boolean ignoreCase;

    public BookmarkIdMap(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    private String key(String name) {
        return ignoreCase && name != null ? name.toLowerCase(Locale.ROOT) : name;
    }

    public static boolean isMissing(int id) {
        return id == MISSING;
    }

    public boolean contains(String name) {
        return ids.containsKey(key(name));
    }

    /** The id of the name, or MISSING. */
    public int get(String name) {
        Integer id = ids.get(key(name));
        return id != null ? id : MISSING;
    }

    /**
     * Stores the id under the name. With add set the name must not have an id yet; otherwise an
     * earlier id is replaced.
     */
    public void put(String name, int id, boolean add) {
        String k = key(name);
        if (add && ids.containsKey(k)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        ids.put(k, id);
    }
}
