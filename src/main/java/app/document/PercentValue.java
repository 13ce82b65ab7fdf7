package app.document;

import app.render.MathUtils;
import app.render.NumberFormatter;

/**
 * A CSS percentage such as 50%. Its value is the number before the percent sign.
 */
public class PercentValue extends CssKeyword
{
    public double value;

    public PercentValue(double value)
    {
        super(5, value);
        this.value = value;
    }

    @Override
    public final double getValue()
    {
        return this.value;
    }

    @Override
    public final void writeTo(StringBuilder sb)
    {
        sb.append(NumberFormatter.formatTwoDecimals(value)).append('%');
    }

    @Override
    public final boolean isEqualTo(CssKeyword keyword)
    {
        return keyword instanceof PercentValue && MathUtils.nearlyEqual(value, ((PercentValue) keyword).value, 0.005);
    }
}
