package app.document;

/**
 * An operator of a shape guide formula that takes three values, such as "+-" or "*\/".
 */
public interface Combiner2 {
    double compute(double x, double y, double z);
}
