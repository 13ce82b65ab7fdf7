package app.document;

import app.render.Item2;

/**
 * A numeric CSS token: a number (item type 9), a percentage (10) or, as DimensionToken, a number
 * with a unit (11). explicitSign tells that the text wrote a sign before the number ("+3");
 * valid is false when the digits did not make a number.
 */
public class NumberToken extends Item2 {
    public double value;
    public boolean explicitSign;
    public boolean valid = true;

    public NumberToken(int type, double value, boolean explicitSign) {
        super(type);
        this.value = value;
        this.explicitSign = explicitSign;
    }
}
