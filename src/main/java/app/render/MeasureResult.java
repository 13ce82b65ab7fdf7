package app.render;

/**
 * Where a MeasureVisitor sums the length of the path segments it visits.
 */
public abstract class MeasureResult extends LengthAccumulator {
}
