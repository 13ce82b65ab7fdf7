package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;

///
/// A generic CSS length.
/// 
public class Length extends CssKeyword
{
    public double value;
    public int unit;

    public Length(double value, int unit)
    {
        super(4, value);
        this.value = value;
        this.unit = unit;
    }

    @Override
    public final double getValue()
    {
        return this.value;
    }

    /**
     * Unknown and font-relative units are returned unchanged.
     */
    public final double toPoints()
    {
        switch (unit)
        {
        // Inches
            case 1:
                return value * 72;
            // Centimeters
            case 2:
                // One centimetre is 72 / 2.54 points.
                return value * 28.34645669291339;
            // Millimeters
            case 3:
                return value * 2.834645669291339;
            // Points
            case 4:
                return value;
            // Pixels
            case 6:
                return GraphicsUtils.pixelsToPoints96(value);
            //Picas
            case 5:
                return value * 12;
            default:
                return value;
        }
    }

    @Override
    public final void writeTo(StringBuilder sb)
    {
        String unitString;

        switch (unit)
        {
            case 1:
                unitString = "in";
                break;

            case 2:
                unitString = "cm";
                break;

            case 3:
                unitString = "mm";
                break;

            case 4:
                unitString = "pt";
                break;

            case 5:
                unitString = "pc";
                break;

            case 6:
                unitString = "px";
                break;

            case 7:
                unitString = "em";
                break;

            case 8:
                unitString = "ex";
                break;

            case 9:
                unitString = "rem";
                break;

            default:
                unitString = "";
                break;
        }

        // An unknown unit writes a bare number.
        MathUtil.appendFormat(sb, "{0}{1}", new Object[] { NumberFormatter.formatTwoDecimals(value), unitString });
    }

    @Override
    public int hashCode()
    {
        return super.hashCode() * 397 ^ unit;
    }

    /**
     * Returns a value indicating whether or not this css keyword equals
     * another.
     *
     * @param keyword The css keyword to compare with this one.
     * @return Whether both are lengths of about the same value and the same unit.
     */
    @Override
    public final boolean isEqualTo(CssKeyword keyword)
    {
        Length l = keyword instanceof Length ? (Length) keyword : null;

        // Two lengths are equal only with the same unit and values within 0.005, e.g. 1.002pt
        // equals 1pt, but 1pt never equals an inch value.
        return (l != null)
            && MathUtils.nearlyEqual(value, l.value, 0.005)
            && (unit == l.unit);
    }

    /**
     * Returns a value indicating whether the unit is font-relative (such as
     * <i>em</i>, <i>ex</i>, <i>rem</i>).
     *
     * @return Whether the unit is font-relative.
     */
    public final boolean isFontRelative()
    {
        switch (unit)
        {
            case 7:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }
    }

}
