package app.document.holders;

/**
 * A double that a method hands back through its argument.
 */
public final class DoubleRef {
    public double value;

    public DoubleRef() {
    }

    public DoubleRef(double value) {
        this.value = value;
    }
}
