/*
 * Holds a names array that starts empty; the constructor takes a document but does not read it.
 */
package app.document;

public final class NameTable {
    public String[] names = new String[0];

    public NameTable(Document2 document) {
    }
}
