package app.render;

/**
 * How the three corners of a shaded triangle turn: counter-clockwise, clockwise, or not at all
 * (degenerate: the corners lie on one line and the triangle covers nothing).
 */
public enum ColorRole {
    COUNTER_CLOCKWISE, CLOCKWISE, DEGENERATE;

    /** The turn given by twice the signed area of the triangle. */
    public static ColorRole fromSignedArea(double twiceArea) {
        if (twiceArea > 0) return COUNTER_CLOCKWISE;
        if (twiceArea < 0) return CLOCKWISE;
        return DEGENERATE;
    }

    public boolean isDegenerate() {
        return this == DEGENERATE;
    }
}
