package app.render;

/**
 * Hears a flattened drawing piece by piece: each curve's four control points as a box, each
 * subpath as it starts and as its stroke ends, each polyline, and the clip a new page of output
 * starts from. Returning false stops the walk. As a PathConsumer it hears a path walked by
 * PaintFactory.accept, and points it changes in a box go back into the curve.
 */
public interface Listener extends PathConsumer {
    boolean acceptBox(Quad box);

    boolean acceptStroke(Subpath stroke);

    boolean acceptSubpath(Subpath subpath);

    boolean transformPolyline(PolylinePath line);

    void setClip(ClipState clip);

    @Override
    default boolean acceptSubpathFirst(Subpath subpath) {
        return acceptSubpath(subpath);
    }

    @Override
    default boolean acceptPolyline(PolylinePath path) {
        return transformPolyline(path);
    }

    @Override
    default boolean acceptCurve(CubicCurve curve) {
        Quad box = new Quad(curve.p0, curve.p1, curve.p2, curve.p3);
        boolean go = acceptBox(box);
        curve.p0 = box.pointA;
        curve.p1 = box.pointB;
        curve.p2 = box.pointC;
        curve.p3 = box.pointD;
        return go;
    }

    @Override
    default boolean acceptSubpathLast(Subpath subpath) {
        return acceptStroke(subpath);
    }
}
