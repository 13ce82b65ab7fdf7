package app.render;

/**
 * One quadratic edge of an outline in power form: P(t) = quadratic t^2 + linear t + constant
 * for t in 0..1, each coefficient a packed (x, y) pair. For start S, control C and end E the
 * coefficients are S - 2C + E, 2(C - S) and S.
 */
public final class EdgeCursor {
    public final long quadratic;
    public final long linear;
    public final long constant;

    public EdgeCursor(Outline outline, int index) {
        this(outline.getStartPoint(index), outline.getControlPoint(index), outline.getEndPoint(index));
    }

    public EdgeCursor(long start, long control, long end) {
        float sx = Geometry.getX(start);
        float sy = Geometry.getY(start);
        float cx = Geometry.getX(control);
        float cy = Geometry.getY(control);
        float ex = Geometry.getX(end);
        float ey = Geometry.getY(end);
        quadratic = Geometry.pack(sx - 2 * cx + ex, sy - 2 * cy + ey);
        linear = Geometry.pack(2 * (cx - sx), 2 * (cy - sy));
        constant = start;
    }

    public long pointAt(float t) {
        float x = Geometry.getX(quadratic) * t * t + Geometry.getX(linear) * t + Geometry.getX(constant);
        float y = Geometry.getY(quadratic) * t * t + Geometry.getY(linear) * t + Geometry.getY(constant);
        return Geometry.pack(x, y);
    }
}
