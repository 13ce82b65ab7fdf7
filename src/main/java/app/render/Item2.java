package app.render;

/** A token of a parsed list of items; type is its kind. */
public class Item2 {
    public final int type;

    public Item2(int type) {
        this.type = type;
    }
}
