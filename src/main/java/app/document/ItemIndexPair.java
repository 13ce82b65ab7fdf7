/*
 * Pairs a StyleRecord4 with an int index; both fields are public and mutable.
 */
package app.document;

public final class ItemIndexPair {
    public int index;
    public StyleRecord4 item;

    public ItemIndexPair(StyleRecord4 styleRecord4, int i) {
        this.item = styleRecord4;
        this.index = i;
    }
}
