package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A document's custom XML parts (data store items) in document order. ContentCopier walks them and
 * looks one up by its item id when it carries a bound content control into another document.
 */
public final class NameList implements Iterable<Bookmark> {
    public ArrayList<Bookmark> entries = new ArrayList<Bookmark>();

    /** The first part whose item id is id, ignoring case (item ids are GUIDs); null if none is. */
    public final Bookmark findEntry(String id) {
        for (Bookmark entry : entries) {
            if (entry.id != null && entry.id.equalsIgnoreCase(id)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public final Iterator<Bookmark> iterator() {
        return entries.iterator();
    }
}
