package app.document;

/**
 * A percentage, such as the share of a line or cell that a fill or width takes.
 */
public final class Percent {
    /** The number before the percent sign: 50 for 50%. */
    public final double value;

    private Percent(double value) {
        this.value = value;
    }

    public static Percent of(double value) {
        return new Percent(value);
    }

    /** The given percentage of an amount: of(200, 25) is 50. */
    public static double of(double amount, double percent) {
        return amount * percent / 100.0;
    }
}
