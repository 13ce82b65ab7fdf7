package app.render;

/** The winding of a mesh triangle, read from the sign of its doubled signed area. */
public enum ColorRole {
    COUNTER_CLOCKWISE,
    CLOCKWISE,
    DEGENERATE;

    /** Areas within 1e-9 of zero count as degenerate (the corners lie on one line). */
    public static ColorRole fromSignedArea(double area) {
        if (Math.abs(area) < 1e-9 || Double.isNaN(area)) {
            return DEGENERATE;
        }
        return area > 0 ? COUNTER_CLOCKWISE : CLOCKWISE;
    }

    public boolean isDegenerate() {
        return this == DEGENERATE;
    }
}
