package chart.render.plot;

/**
 * The range an axis shows: its minimum, maximum and the value where the other axis crosses it,
 * with its major and minor values. A logarithmic scale works on the logarithms of the values;
 * a date scale counts in unit (0 days, 1 days as well, 2 months, 3 years) from baseUnit.
 */
public class AxisScale {
    public double min;
    public double max;
    public double crossValue;
    /** 0 for a linear scale, else the base of the logarithmic scale. */
    public double logBase;
    public int unit;
    public int baseUnit;
    /** The categories of a category axis, or the major values of a value axis. */
    public AxisValue[] values = new AxisValue[0];
    public AxisValue[] majorValues = new AxisValue[0];
    public AxisValue[] minorValues = new AxisValue[0];

    public AxisScale(double min, double max) {
        this.min = min;
        this.max = max;
        this.crossValue = min;
    }

    public final double getMin() {
        return min;
    }

    public final double getMax() {
        return max;
    }

    public final double getSpan() {
        return max - min;
    }

    /** Where the other axis crosses, kept within the scale. */
    public final double getCrossValue() {
        return Math.max(min, Math.min(max, crossValue));
    }

    /** The value the other axis's labels line up with: the crossing. */
    public final double getBaseValue() {
        return getCrossValue();
    }

    /** A value in the scale's own terms: its logarithm on a logarithmic scale. */
    public final double normalize(double value) {
        return logBase > 0 ? Math.log(value) / Math.log(logBase) : value;
    }

    public final AxisValue[] getMajorValues() {
        return majorValues;
    }

    public final AxisValue[] getMinorValues() {
        return minorValues;
    }

    /** The number of categories (or values) the scale holds. */
    public final int getCount() {
        return values.length;
    }

    public final int getTickCount() {
        return majorValues.length;
    }
}
