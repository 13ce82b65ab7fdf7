package app.render;

/**
 * Hears a flattened drawing piece by piece: each curve box, stroke, subpath and polyline, and the
 * clip a new page of output starts from. Returning false stops the walk.
 */
public interface Listener {
    boolean acceptBox(Quad box);

    boolean acceptStroke(Subpath stroke);

    boolean acceptSubpath(Subpath subpath);

    boolean transformPolyline(PolylinePath line);

    void setClip(ClipState clip);
}
