/*
 * Holds one IndexedNodeMap of ParagraphFormat entries, created with argument 0.
 */
package app.document;

import app.render.IndexedNodeMap;

public final class EntryHolder {
    public IndexedNodeMap<ParagraphFormat> entries = new IndexedNodeMap<>(0);
}
