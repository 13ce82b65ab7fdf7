package app.document;

/**
 * A size given either as a percentage or as a plain value, as CodeTable's shape presets give their
 * stroke and text scales. AUTO is the code a preset passes where the size is left to the shape.
 */
public final class Scale {
    /** Passed in place of a size code where the shape chooses it (the project's own choice of code). */
    public static final int AUTO = -1;

    /** True when value is a percentage (85 for 85%), false when it is a plain value. */
    public final boolean percent;
    public final double value;

    private Scale(boolean percent, double value) {
        this.percent = percent;
        this.value = value;
    }

    public static Scale fromPercent(double percent) {
        return new Scale(true, percent);
    }

    public static Scale fromValue(double value) {
        return new Scale(false, value);
    }
}
