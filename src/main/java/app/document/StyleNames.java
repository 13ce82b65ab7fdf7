package app.document;

/**
 * A bound of a chart axis scale (c:min, c:max): a number, or automatic (isAuto) when the chart
 * application chooses it.
 */
public final class StyleNames {
    /** The shared automatic bound. */
    public static final StyleNames AUTO = new StyleNames(0.0);

    static {
        AUTO.isAuto = true;
    }

    public double value;
    public boolean isAuto;

    public StyleNames(double value) {
        this.value = value;
    }
}
