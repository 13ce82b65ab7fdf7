package app.document;

/**
 * A font size of chart and drawing text, in hundredths of a point (1800 is 18 pt). A new one
 * without a size is 10 pt, the size chart text takes by default.
 */
public final class SizeValue implements Cloneable {
    public int value;

    public SizeValue() {
        this(1000);
    }

    public SizeValue(int hundredthsOfPoint) {
        this.value = hundredthsOfPoint;
    }

    public double toPoints() {
        return value / 100.0;
    }

    public SizeValue copy() {
        return new SizeValue(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeValue && ((SizeValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
