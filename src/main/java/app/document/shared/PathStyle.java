package app.document.shared;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.Vector3;

/**
 * How one styled section of a shape's geometry is painted: its draw mode, its fill and stroke,
 * and, for a face of a 3-D shape, the face normal that shading is computed from. A GeometrySink
 * receives it with the section (addStyle), and the path mapper paints the section's paths with it.
 */
public final class PathStyle {
    /** The face normal, or null for a flat shape. */
    public Vector3 normal;
    /** The draw mode; modes 5 and 6 are not shaded. */
    public int kind;
    public FillStyle fill;
    public ImagePaint paint;
}
