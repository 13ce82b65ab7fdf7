package app.document;

import app.render.NumberFormatter;

/**
 * A percentage term such as 50%.
 */
public final class CssPercentage extends CssKeyword {
    public final double value;

    public CssPercentage(double value) {
        super(PERCENTAGE, value);
        this.value = value;
    }

    @Override
    public void writeTo(StringBuilder sb) {
        sb.append(NumberFormatter.formatTwoDecimals(value)).append('%');
    }
}
