package app.document;

/**
 * One side of an element's CSS padding (padding-top, -right, -bottom or -left) carried over to the
 * border of the same side: the side is the border type PathData uses (0 bottom, 1 left, 2 right,
 * 3 top), and the padding length, in points, becomes that border's space.
 */
public final class PaddingValue {
    public final ComputedStyle parent;
    public final int side;
    public final String name;

    public PaddingValue(ComputedStyle parent, int side, String name) {
        this.parent = parent;
        this.side = side;
        this.name = name;
    }

    /** True when the style gives this side's padding as a length. */
    public final boolean isSet() {
        return parent != null && parent.find(name) != null && !Double.isNaN(parent.getLength(name));
    }

    /**
     * True when the style declares this side's padding at all, a length or any other value (such
     * as a percentage or "inherit"), so the default padding no longer stands.
     */
    public final boolean isModified() {
        return parent != null && parent.find(name) != null;
    }

    /** Writes the padding length as the border's space; a side with no length leaves the border as it is. */
    public final void set(Border border) {
        if (border == null || !isSet()) {
            return;
        }
        border.setSpace(parent.getLength(name), false);
    }
}
