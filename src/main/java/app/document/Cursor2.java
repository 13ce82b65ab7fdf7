/*
 * Mutable position made of a list formatter node, a child offset, a depth and a label that starts
 * empty.
 */
package app.document;

public final class Cursor2 {

    public ListFormatter node;
    public int offset;
    public String label;
    public int depth;

    public Cursor2(ListFormatter parentNode, int childOffset) {
        node = parentNode;
        offset = childOffset;
        label = "";
    }
}
