package app.document;

import app.render.NumberFormatter;

/**
 * A number of a chart's data (a c:pt of a number cache) with its own format code, at position
 * start of its series. formatIndex is the index of that code in the chart's number formats, -1
 * when the code comes from the collection.
 */
public final class DataPoint2 extends Measure {
    public double value;
    public String formatCode;
    public int formatIndex;

    public DataPoint2(int index, double value, String formatCode) {
        super(index, 2);
        this.value = value;
        this.formatCode = formatCode;
    }

    @Override
    public final double value() {
        return this.value;
    }

    /** A data number is valid when it holds a number. */
    @Override
    public final boolean isValid() {
        return !Double.isNaN(this.value);
    }

    /** The number's own text, "#N/A" for a missing one, as the cache writes it. */
    @Override
    public final String label() {
        return Double.isNaN(this.value) ? "#N/A" : NumberFormatter.formatGeneral(this.value);
    }
}
