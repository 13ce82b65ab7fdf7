package app.document;

import java.util.ArrayList;

/**
 * A custom XML part of a document (a data store item): its item id, the XML it holds and the
 * schemas it names. Content controls bind to it through NodeLocator by id.
 */
public final class Bookmark {
    /** The item id (ds:itemID), usually a GUID in braces. */
    public String id;
    /** The part's XML as bytes; empty for an empty part. */
    public byte[] data = new byte[0];
    /** The schema URIs written as ds:schemaRef. */
    public ArrayList<String> schemaRefs = new ArrayList<>();

    public Bookmark() {
    }

    public Bookmark(String id, byte[] data) {
        this.id = id;
        setData(data);
    }

    /** Replaces the part's XML; null stores an empty part. */
    public void setData(byte[] data) {
        this.data = data != null ? data : new byte[0];
    }

    /** A copy with its own data and schema list. */
    public Bookmark copy() {
        Bookmark copy = new Bookmark(this.id, this.data.clone());
        copy.schemaRefs.addAll(this.schemaRefs);
        return copy;
    }
}
