package app.document;

/**
 * An arc of a pie slice: its start angle and its sweep, in degrees.
 */
public final class AngleSpan {
    public final double start;
    public final double sweep;

    public AngleSpan(double start, double sweep) {
        this.start = start;
        this.sweep = sweep;
    }
}
