/*
 * A list of font definitions that starts with room for 16 items. Only the first count slots are
 * used.
 */
package app.document;

import app.render.MathUtil;

public final class ItemList2 {
    public static FontDefinition[] EMPTY_ITEMS = new FontDefinition[0];
    public FontDefinition[] items;
    public int count;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.count; i++) {
            // Items are joined with single spaces, and a null slot adds no text; items a, null, b
            // with count 3 give "a  b".
            if (i != 0) {
                sb.append(" ");
            }
            FontDefinition item = this.items[i];
            if (item != null) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public ItemList2() {
        MathUtil.requireNonNegative(16, "capacity");
        this.items = new FontDefinition[16];
    }
}
