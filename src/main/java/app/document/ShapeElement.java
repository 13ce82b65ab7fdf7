package app.document;

import app.render.Bounds;

/**
 * A shape in a layout run (element code 25604): the shape with its bounds and how it is placed
 * against the text. LayoutMeasurer reads it (an inline, behind-text, or wrapped shape with bounds
 * needs a full layout pass); nothing in the tree creates one yet.
 */
public class ShapeElement extends Element {

    /** How the shape is placed against the text. */
    public static final class Placement {
        public boolean inline;
        public boolean behind;
        public boolean wrapped;

        public boolean isInline() {
            return this.inline;
        }

        public boolean isBehind() {
            return this.behind;
        }

        public boolean isWrapped() {
            return this.wrapped;
        }
    }

    /** The shape drawn, as far as layout asks about it. */
    public static final class Shape {
        public Bounds bounds;

        public Shape(Bounds bounds) {
            this.bounds = bounds;
        }

        public Bounds getBounds() {
            return this.bounds;
        }
    }

    public final Placement placement = new Placement();
    public final Shape shape;

    public ShapeElement(Bounds bounds) {
        super(25604, "");
        this.shape = new Shape(bounds);
    }

    public final Shape getShape() {
        return this.shape;
    }
}
