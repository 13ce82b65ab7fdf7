package app.document;

/**
 * One value of a chart's data: a number, a label or a cell of values, at a position (start) in
 * its series. type tells the kinds apart: 0 a number, 1 a label, 3 an index range, 4 a cell of
 * values with labels.
 */
public abstract class Measure implements Cloneable {
    public final int start;
    public final int type;

    protected Measure(int start, int type) {
        this.start = start;
        this.type = type;
    }

    /** True for a missing value or one that is not a number. */
    public static boolean isNullOrNaN(Measure measure) {
        return measure == null || Double.isNaN(measure.value());
    }

    public abstract double value();

    public abstract boolean isValid();

    public abstract String label();

    public float floatValue() {
        return (float) value();
    }

    public double doubleValue() {
        return value();
    }

    public double getValue() {
        return value();
    }

    public String getLabel() {
        return label();
    }

    /** Whether a value was given; a plain value always has one. */
    public boolean isDefined() {
        return true;
    }

    public boolean isText() {
        return type == 1;
    }

    /** How many values it holds; a plain value holds one. */
    public int size() {
        return 1;
    }

    /** The value at index; a plain value is its own value at every index. */
    public Measure getAt(int index) {
        return this;
    }

    public Object copyValue() {
        return duplicate();
    }

    public Measure duplicate() {
        try {
            return (Measure) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Measure copy() {
        return duplicate();
    }
}
