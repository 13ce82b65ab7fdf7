package app.render;

/** A number that may be missing: hasValue says whether value holds one. */
public final class NumericResult {
    public final boolean hasValue;
    public final double value;

    /** No value. */
    public NumericResult() {
        this.hasValue = false;
        this.value = 0;
    }

    public NumericResult(double value) {
        this.hasValue = true;
        this.value = value;
    }
}
