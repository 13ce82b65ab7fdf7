package app.render;

/**
 * Receives a path one subpath at a time: beginPath, then lineTo and curveTo for its segments,
 * then moveTo to end it. Returning false stops the walk.
 */
public interface PathSink {
    boolean beginPath(Subpath begin);

    boolean lineTo(PolylinePath line);

    boolean curveTo(CubicCurve curve);

    boolean moveTo(Subpath move);
}
