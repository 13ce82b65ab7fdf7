package chart.render.plot.util;

/** Chart lengths: the plot works in pixels at 96 per inch, and sizes are given in points. */
public final class Units {
    private Units() {
    }

    /** A length in points as plot units. */
    public static float toLength(double points) {
        return (float) (points * 96.0 / 72.0);
    }

    /** A gap of the given number of points. */
    public static float getGap(int points) {
        return toLength(points);
    }
}
