package app.render;

/**
 * Receives a path's subpaths, each between acceptSubpathFirst and acceptSubpathLast, with its
 * polylines and curves. Returning false stops the walk.
 */
public interface PathConsumer {
    boolean acceptSubpathFirst(Subpath subpath);

    boolean acceptPolyline(PolylinePath path);

    boolean acceptCurve(CubicCurve curve);

    boolean acceptSubpathLast(Subpath subpath);
}
