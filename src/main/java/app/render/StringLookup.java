package app.render;

/** Values by string key in key order; keys may be compared ignoring case. */
public class StringLookup<T> extends SortedTable<String, T> {
    public final boolean ignoreCase;

    public StringLookup(boolean ignoreCase) {
        super(ignoreCase ? String.CASE_INSENSITIVE_ORDER : java.util.Comparator.<String>naturalOrder());
        this.ignoreCase = ignoreCase;
    }

    /** The key's position in key order, or -1 when it is absent. */
    public final int indexOf(String key) {
        if (!map.containsKey(key)) {
            return -1;
        }
        return map.headMap(key).size();
    }
}
