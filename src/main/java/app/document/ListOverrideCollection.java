package app.document;

import app.render.IndexedNodeMap;

/**
 * The document's list overrides (BaseNode2.listOverrides): each list instance id with the id of the
 * list it is based on, keyed by its list id. DocumentLayoutVisitor walks them by entry index and
 * clears a base id that names the instance itself.
 */
public final class ListOverrideCollection {
    public final IndexedNodeMap<ListOverride> entries = new IndexedNodeMap<>();

    /** The entry at index (0 to entries.count - 1), in the order the entries were added. */
    public ListOverride get(int index) {
        return entries.values.get(index);
    }
}
