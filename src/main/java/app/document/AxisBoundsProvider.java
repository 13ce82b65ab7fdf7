package app.document;

/**
 * A chart group that gives the axes it is drawn against for its bar direction: the lower (start)
 * and the upper (end) axis.
 */
public interface AxisBoundsProvider {
    Axis getLowerBound();

    Axis getUpperBound();
}
