package app.document;

/**
 * A CSS dimension token (item type 11): a number followed by a unit, as in "12px" or "90deg".
 */
public final class DimensionToken extends NumberToken {
    public String unit;

    public DimensionToken(double value, String unit) {
        super(11, value, false);
        this.unit = unit;
    }
}
