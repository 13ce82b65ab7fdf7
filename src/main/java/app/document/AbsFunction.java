/*
 * Returns the absolute value of a double by negating any input below zero.
 */
package app.document;

public final class AbsFunction implements DoubleMapper {

    @Override
    public final double transform(double a) {
        if (a < 0.0D)
            return a * -1D;
        else
            return a;
    }
}
