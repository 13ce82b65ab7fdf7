package app.document;

import app.render.Matrix2;
import app.render.PaintFactory;

/**
 * The geometry attributes of one SVG shape element as ShapeConverter parses them: position
 * (x/cx/x1, y/cy/y1), the line end (x2, y2), corner or ellipse radii, size, the points of a
 * polyline or polygon, the path data, the transform, the clip path and the end markers.
 */
public class ShapeAttributes {
    public float x;
    public float y;
    public float x2;
    public float y2;
    public float rx;
    public float ry;
    public float width;
    public float height;
    public String points;
    public String pathData;
    public Matrix2 transform;
    public PaintFactory clipPath;
    public SvgNode markerStart;
    public SvgNode markerEnd;
}
