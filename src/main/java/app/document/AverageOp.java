/*
 * Adds value to sum and divides by count: (6 + 4) / 5 gives 2.0.
 */
package app.document;

public final class AverageOp implements Combiner2 {
    @Override
    public final double compute(double sum, double value, double count) {
        return (sum + value) / count;
    }
}
