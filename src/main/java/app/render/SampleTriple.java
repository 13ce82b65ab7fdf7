package app.render;

/** One triangle of a gouraud-shaded mesh: three corners, each a packed point with its colour. */
public class SampleTriple {
    public final SampleValue v1;
    public final SampleValue v2;
    public final SampleValue v3;

    public SampleTriple(SampleValue v1, SampleValue v2, SampleValue v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    /**
     * The winding of the corners, from the cross product of (v2 - v1) and (v3 - v1): a triangle
     * whose corners lie on one line (or coincide) is degenerate and has no area to shade.
     */
    public final ColorRole classify() {
        double x1 = Geometry.getX(v1.value);
        double y1 = Geometry.getY(v1.value);
        double ax = Geometry.getX(v2.value) - x1;
        double ay = Geometry.getY(v2.value) - y1;
        double bx = Geometry.getX(v3.value) - x1;
        double by = Geometry.getY(v3.value) - y1;
        return ColorRole.fromSignedArea(ax * by - ay * bx);
    }
}
