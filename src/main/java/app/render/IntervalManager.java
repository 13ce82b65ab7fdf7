package app.render;

/**
 * Tests on the lines that segments lie on.
 */
public final class IntervalManager {
    private IntervalManager() {
    }

    /**
     * True when the two lines run the same way: both vertical, or neither and with the same
     * slope. Such lines never cross once (they are parallel or the same line).
     */
    public static boolean matches(LineSolver a, LineSolver b) {
        if (a.vertical || b.vertical) {
            return a.vertical == b.vertical;
        }
        return a.slope == b.slope;
    }
}
