package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The document lists an HTML import has made, by the list id the items' markers name (null for
 * items that name none), newest last; new lists go into document's list table.
 */
public final class ListRegistry {
    public Document2 document;
    public final Map<Integer, ArrayList<ListEntry>> listsById = new HashMap<>();
}
