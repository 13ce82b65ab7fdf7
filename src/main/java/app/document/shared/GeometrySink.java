package app.document.shared;

import app.render.Point2D;
import app.render.ShapeList;

/**
 * Receives a shape's geometry from a ShapeSource, in this order: init, then for each section
 * beginSection, its paths (beginPath, addPoint for each point, endPath) and addStyle, and
 * finally finish.
 */
public abstract class GeometrySink {
    /** Called first; the source tells how many styled sections follow. */
    public abstract void init(ShapeSource source);

    public abstract void beginSection(PathStyle style);

    public abstract void beginPath(ShapeList list);

    public abstract void addPoint(Point2D point);

    public abstract void endPath(ShapeList list);

    public abstract void addStyle(PathStyle style);

    public abstract void finish();
}
