package app.document;

import java.util.ArrayList;

/**
 * The tables of a binary XML part (FieldStyleApplier reads it through DrawContext.pool): the
 * element records, one for each range of the plex, the element names with their namespaces, and
 * the strings the records' attribute names and values point into.
 */
public final class XmlPool {
    /** The element names, indexed by GlyphTable.count. */
    public final Names names = new Names();
    /** The element records, indexed like the ranges of the plex; a range without one holds null. */
    public final ArrayList<GlyphTable> tables = new ArrayList<>();
    /** The attribute names and values. */
    public final ArrayList<String> strings = new ArrayList<>();

    /** The element record of a range, or null when the range has none. */
    public GlyphTable getTable(int index) {
        return index >= 0 && index < tables.size() ? tables.get(index) : null;
    }

    /** The string at index; an index outside the pool throws IndexOutOfBoundsException. */
    public String getString(int index) {
        return strings.get(index);
    }

    /** The element names of the pool, in the order the records refer to them. */
    public static final class Names {
        public final ArrayList<QualifiedName> items = new ArrayList<>();

        public QualifiedName nameAt(int index) {
            return items.get(index);
        }
    }
}
