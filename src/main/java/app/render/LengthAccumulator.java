package app.render;

/**
 * Gathers the lengths a LengthVisitor measures into one value (the unit of the path's points).
 */
public abstract class LengthAccumulator {
    /** The combined length so far; 0 before any is added. */
    public float value;

    /** Takes one measured length into value. */
    public abstract void add(double length);

    /**
     * Takes one measured piece: the ends of its straight runs (a polyline's points, a curve's chord
     * ends), start first, and their summed length. By default only the length is kept.
     */
    public void addPiece(long[] points, double length) {
        add(length);
    }
}
