/*
 * Returns a times b divided by c; 2, 3 and 4 give 1.5.
 */
package app.document;

public final class ProportionCalc implements Combiner2 {

    @Override
    public final double compute(double a, double b, double c) {
        return (a * b) / c;
    }
}
