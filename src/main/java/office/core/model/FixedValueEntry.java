package office.core.model;

/**
 * A value entry holding one fixed number.
 */
public final class FixedValueEntry extends ValueEntry {
    public final double number;

    public FixedValueEntry(int start, double number) {
        super(start, start);
        this.number = number;
    }

    @Override
    public double value() {
        return number;
    }

    @Override
    public String label() {
        return Double.toString(number);
    }

    @Override
    public float floatValue() {
        return (float) number;
    }

    @Override
    public boolean isValid() {
        return !Double.isNaN(number);
    }
}
