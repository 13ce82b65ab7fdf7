package app.document;

/**
 * The border part of a run style, as RunBuilder resets it on the style a list label is built with
 * (StyleBuilder.getBorderPart): its border type, 0 for none. Only RunBuilder uses it: nothing in
 * the tree creates it yet.
 */
public final class BorderPart {
    /** The border type; 0 is no border. */
    public int type;

    public BorderPart() {
    }

    public BorderPart(int type) {
        this.type = type;
    }

    /** Removes the border: the type goes back to 0. */
    public void clear() {
        this.type = 0;
    }
}
