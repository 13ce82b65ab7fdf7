package app.document;

import app.render.NumberFormatter;

/**
 * An angle term in degrees, such as 90deg.
 */
public final class CssAngle extends CssKeyword {
    public final double value;

    public CssAngle(double degrees) {
        super(ANGLE, degrees);
        this.value = degrees;
    }

    @Override
    public void writeTo(StringBuilder sb) {
        sb.append(NumberFormatter.formatTwoDecimals(value)).append("deg");
    }
}
