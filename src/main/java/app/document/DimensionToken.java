package app.document;

import app.render.Item2;

/**
 * A CSS dimension token (item type 11): a number followed by a unit, as in "12px" or "90deg".
 */
public final class DimensionToken extends Item2 {
    public double value;
    public String unit;

    public DimensionToken(double value, String unit) {
        super(11);
        this.value = value;
        this.unit = unit;
    }
}
