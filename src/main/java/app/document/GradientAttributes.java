package app.document;

import app.render.Matrix2;

/**
 * The attributes of an SVG linear gradient that a referenced node carries: its vector (x1, y1)
 * to (x2, y2), each coordinate either absolute or a fraction of the shape's box, the units
 * (gradientUnits="userSpaceOnUse" spans the whole viewport) and the gradientTransform.
 * ShapeConverter reads them when it fits a cached gradient fill to a shape; nothing in the
 * tree reads an SVG gradient element into it yet.
 */
public final class GradientAttributes {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    /** Whether x1 is a fraction of the box width rather than a length. */
    public boolean x1Relative;
    /** Whether y1 is a fraction of the box height rather than a length. */
    public boolean y1Relative;
    /** Whether x2 is a fraction of the box width rather than a length. */
    public boolean x2Relative;
    /** Whether y2 is a fraction of the box height rather than a length. */
    public boolean y2Relative;
    /** Whether the gradient's box is the whole viewport rather than the shape's bounds. */
    public boolean userSpaceOnUse;
    /** The gradient's own transform, or null for none. */
    public Matrix2 transform;
    /** Whether stop distances are measured from a corner of the box rather than along the rotated box. */
    public boolean fromCorner;

    /**
     * Whether stop distances count from a corner of the box (the top-right one when the vector
     * runs backwards), as ShapeConverter places the stops and the gradient's origin.
     */
    public boolean measuresFromCorner() {
        return fromCorner;
    }
}
