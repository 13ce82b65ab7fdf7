/*
 * Measures a paragraph's horizontal space from IndentMetrics computed with argument 1, and stores
 * the results in public fields that measure fills on a new instance.
 */
package app.document;

import app.render.MathUtils;

/**
 * Holds result of indentation measurement.
 */
public final class Indentation {
    public double delta;
    /**
     * Available width, not less than zero.
     */
    public double clamped;
    public boolean valid;
    /**
     * Whether delta is not zero.
     */
    public boolean fitsLine;
    public double total;

    public double available;

    public static Indentation measure(Paragraph container) {
        var metrics = IndentMetrics.compute(container, 1);

        var result = new Indentation();
        result.total = metrics.width;
        MathUtils.isZero(result.total);
        result.available = metrics.width - metrics.leftIndent - metrics.rightIndent;
        // Example: width 500 with indents 40 and 30 gives available 430, while indents 300 and 300
        // give available -100 and clamped 0.
        result.clamped = ((result.available > 0.0D) ? result.available : 0.0D);
        result.valid = true;
        result.delta = metrics.lineWidth - metrics.width;
        result.fitsLine = !MathUtils.isZero(result.delta);
        return result;
    }
}
