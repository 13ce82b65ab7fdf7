package app.render;

/** A path sink that builds an independent copy of the path it is walked over (result). */
public final class PathCopySink implements PathSink {
    public final PaintFactory result = new PaintFactory();
    private Subpath current;

    @Override
    public boolean beginPath(Subpath begin) {
        current = new Subpath();
        current.style = begin.style;
        return true;
    }

    @Override
    public boolean lineTo(PolylinePath line) {
        current.addSegment(new PolylinePath(line.points, true));
        return true;
    }

    @Override
    public boolean curveTo(CubicCurve curve) {
        current.addSegment(new CubicCurve(curve.p0, curve.p1, curve.p2, curve.p3));
        return true;
    }

    @Override
    public boolean moveTo(Subpath move) {
        current.closed = move.closed;
        result.subpaths.add(current);
        current = null;
        return true;
    }
}
