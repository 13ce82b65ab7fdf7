package app.document;

/**
 * A function of two numbers, such as the max and min operators of a formula.
 */
public interface DoubleFunction {
    double apply(double a, double b);
}
