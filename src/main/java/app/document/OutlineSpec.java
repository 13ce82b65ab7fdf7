package app.document;

import app.render.Stroke;

/**
 * The outline a block box draws over or under its layers: a quadrilateral stroked with a stroke,
 * and a diagonal from its top right to its bottom left corner (BlockBox2 builds the path from it).
 * BlockBox2 only reads it, from MathUtil.findOutline; nothing in the tree creates it yet.
 */
public final class OutlineSpec {
    public Stroke stroke;
    public Quad quad;
    /** True to draw the outline over the other layers, false to draw it under them. */
    public boolean onTop;

    public OutlineSpec(Stroke stroke, Quad quad, boolean onTop) {
        this.stroke = stroke;
        this.quad = quad;
        this.onTop = onTop;
    }

    /** The four corners of the outline, clockwise from the top left. */
    public static final class Quad {
        public PathPoint topLeft;
        public PathPoint topRight;
        public PathPoint bottomRight;
        public PathPoint bottomLeft;

        public Quad(PathPoint topLeft, PathPoint topRight, PathPoint bottomRight, PathPoint bottomLeft) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
        }

        public PathPoint getTopLeft() {
            return topLeft;
        }

        public PathPoint getTopRight() {
            return topRight;
        }

        public PathPoint getBottomRight() {
            return bottomRight;
        }

        public PathPoint getBottomLeft() {
            return bottomLeft;
        }
    }
}
