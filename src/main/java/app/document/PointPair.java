/*
 * An x and y pair of Dimension values, built from numbers, strings or zeros; deepCopy clones the
 * object and then gives the clone its own copies of both dimensions.
 */
package app.document;

public final class PointPair implements Cloneable {
    public Dimension xValue;
    public Dimension yValue;

    public final PointPair deepCopy() {
        try {
            PointPair clone = (PointPair) this.clone();
            clone.xValue = this.xValue.copy();
            clone.yValue = this.yValue.copy();
            return clone;
        } catch (CloneNotSupportedException e) {
            // PointPair implements Cloneable, so Object.clone does not throw here; the catch
            // exists only because the exception is checked.
            throw new IllegalStateException(e);
        }
    }

    public PointPair() {
        this.xValue = new Dimension(0.0D);
        this.yValue = new Dimension(0.0D);
    }

    public PointPair(double x, double y) {
        this.xValue = new Dimension(x);
        this.yValue = new Dimension(y);
    }

    public PointPair(String x, String y) {
        this.xValue = new Dimension(x);
        this.yValue = new Dimension(y);
    }
}
