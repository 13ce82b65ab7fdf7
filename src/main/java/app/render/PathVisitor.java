package app.render;

/** Visits path segments; returning false stops the walk. */
public interface PathVisitor {
    boolean visitPolyline(PolylinePath polyline);

    boolean visitCurve(CubicCurve curve);
}
