package app.render;

/** A measure that starts at 0 and keeps the plain sum of the segment lengths. */
public final class DefaultMeasureResult extends MeasureResult {
    @Override
    public void add(double length) {
        value += length;
    }
}
