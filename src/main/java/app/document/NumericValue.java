/*
 * Wraps a double as a Measure whose defined flag comes from the constructor; isValid always
 * returns false and the label is always empty.
 */
package app.document;

public final class NumericValue extends Measure {

    public double value;
    public boolean enabled;

    @Override
    public final double value() {
        return value;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final boolean isDefined() {
        return enabled;
    }

    @Override
    public final float floatValue() {
        return (float)value;
    }

    @Override
    public final String label() {
        return "";
    }

    /**
     * This form marks the value as defined, and the three-argument form lets callers pass enabled
     * explicitly.
     */
    public NumericValue(int type, double value) {
        super(type, 0);
        this.value = value;
        this.enabled = true;
    }

    public NumericValue(int type, double value, boolean enabled) {
        super(type, 0);
        this.value = value;
        this.enabled = enabled;
    }

}
