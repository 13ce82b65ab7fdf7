package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A document's custom XML parts (data store items) in document order (Document2.fontStore).
 * NodeLocator looks a content control's part up by its item id, or tries every part in order;
 * ContentCopier does the same when it carries a bound control into another document. data is the
 * store's own bytes, which a document copy takes over.
 */
public final class NameTable3 implements Iterable<Bookmark> {
    public ArrayList<Bookmark> entries = new ArrayList<Bookmark>();
    public byte[] data;

    /** The first part whose item id is id, ignoring case (item ids are GUIDs); null if none is. */
    public final Bookmark getById(String id) {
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
