/*
 * Holds a paragraph's shape, fill, border and shadow settings on top of an item list, and copy()
 * clones the object, then swaps each non-null part for that part's own copy().
 */
package app.document;

public final class ParagraphFormat extends ItemHolder2 implements Cloneable {

    public Marker4 owner;
    public ShapeSettings shape;
    public DocProps fill;
    public BorderSettings borders;
    public AxisModel shadow;

    public int count;

    public ParagraphFormat(Marker4 owner) {
        this.owner = owner;
    }

    public final ParagraphFormat copy() {
        ParagraphFormat copy;
        try {
            copy = (ParagraphFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (fill != null) {
            copy.fill = fill.copy();
        }
        if (shape != null) {
            copy.shape = shape.copy();
        }
        if (borders != null) {
            copy.borders = borders.copy();
        }
        if (shadow != null) {
            copy.shadow = shadow.copy();
        }
        // The copy takes its item list from snapshot(), while owner and count keep the original's
        // values.
        copy.items = snapshot();
        return copy;
    }
}
