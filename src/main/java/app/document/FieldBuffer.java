/*
 * A mutable holder for a kind byte, a width, a height and a list of field items that starts empty.
 */
package app.document;

import java.util.ArrayList;

public final class FieldBuffer {
    public byte kind;
    public int width;
    public int height;
    public ArrayList<FieldItem> items;

    public FieldBuffer() {
        kind = 0;
        width = 0;
        height = 0;

        items = new ArrayList<>();
    }
}
