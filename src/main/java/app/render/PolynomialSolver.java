package app.render;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Real roots of a polynomial given by its coefficients, highest power first. Degrees up to two
 * are solved in closed form; higher degrees by bracketing between the roots of the derivative
 * and bisecting.
 */
public class PolynomialSolver {
    private static final double EPSILON = 1e-12;
    public final double[] coefficients;

    public PolynomialSolver(double... coefficients) {
        this.coefficients = trim(coefficients);
    }

    public PolynomialSolver(float a, float b, double c) {
        this(new double[] {a, b, c});
    }

    private static double[] trim(double[] c) {
        int start = 0;
        while (start < c.length - 1 && Math.abs(c[start]) < EPSILON) {
            start++;
        }
        return Arrays.copyOfRange(c, start, c.length);
    }

    /** The distinct real roots in ascending order. */
    public final double[] solve() {
        return roots(coefficients);
    }

    public static double evaluate(double[] c, double x) {
        double result = 0;
        for (double coefficient : c) {
            result = result * x + coefficient;
        }
        return result;
    }

    private static double[] roots(double[] c) {
        int degree = c.length - 1;
        if (degree <= 0) {
            return new double[0];
        }
        if (degree == 1) {
            return new double[] {-c[1] / c[0]};
        }
        if (degree == 2) {
            double a = c[0];
            double b = c[1];
            double d = b * b - 4 * a * c[2];
            if (d < -EPSILON * Math.max(1, b * b)) {
                return new double[0];
            }
            if (d <= 0) {
                return new double[] {-b / (2 * a)};
            }
            double s = Math.sqrt(d);
            // The numerically stable pair of roots.
            double q = -0.5 * (b + Math.copySign(s, b));
            double r1 = q / a;
            double r2 = q == 0 ? -b / (2 * a) : c[2] / q;
            return r1 < r2 ? new double[] {r1, r2} : new double[] {r2, r1};
        }
        double[] derivative = new double[degree];
        for (int i = 0; i < degree; i++) {
            derivative[i] = c[i] * (degree - i);
        }
        double[] critical = roots(derivative);
        // Cauchy's bound holds every real root inside [-bound, bound].
        double bound = 0;
        for (int i = 1; i < c.length; i++) {
            bound = Math.max(bound, Math.abs(c[i] / c[0]));
        }
        bound += 1;
        double[] edges = new double[critical.length + 2];
        edges[0] = -bound;
        System.arraycopy(critical, 0, edges, 1, critical.length);
        edges[edges.length - 1] = bound;
        double scale = 0;
        for (double coefficient : c) {
            scale = Math.max(scale, Math.abs(coefficient));
        }
        double tolerance = 1e-10 * scale;
        double[] values = new double[edges.length];
        for (int i = 0; i < edges.length; i++) {
            values[i] = evaluate(c, edges[i]);
        }
        ArrayList<Double> found = new ArrayList<>();
        for (int i = 0; i < edges.length; i++) {
            // A turning point where the value vanishes is a repeated root.
            if (i > 0 && i < edges.length - 1 && Math.abs(values[i]) < tolerance) {
                add(found, edges[i]);
            }
            if (i + 1 == edges.length) {
                break;
            }
            double lo = edges[i];
            double hi = edges[i + 1];
            double flo = values[i];
            double fhi = values[i + 1];
            if (Math.abs(flo) < tolerance || Math.abs(fhi) < tolerance || flo * fhi > 0) {
                continue;
            }
            for (int k = 0; k < 200 && hi - lo > EPSILON * Math.max(1, Math.abs(lo)); k++) {
                double mid = (lo + hi) / 2;
                double fm = evaluate(c, mid);
                if (flo * fm <= 0) {
                    hi = mid;
                } else {
                    lo = mid;
                    flo = fm;
                }
            }
            add(found, (lo + hi) / 2);
        }
        double[] result = new double[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }

    private static void add(ArrayList<Double> found, double root) {
        if (found.isEmpty() || Math.abs(found.get(found.size() - 1) - root) > 1e-9) {
            found.add(root);
        }
    }
}
