package app.document;

import app.render.GraphicsUtils;
import java.util.Locale;

/**
 * One VML length as shape attributes write it: a number with an optional unit. Absolute units (in,
 * cm, mm, pt, pc, px) give points; '%' is a percentage, 'f' a 16.16 fixed-point number, 'fd' a
 * fixed-point angle; with no unit the number is taken as it stands (the shape's own units). Text
 * that is no number, or has another unit, is not valid.
 */
public final class LengthValue {
    /** The unit as written, in lower case; empty when the number stands alone. */
    public String unit = "";
    private double number;
    private boolean valid;

    public LengthValue(String text) {
        if (text == null) {
            return;
        }
        String s = text.trim();
        int end = 0;
        if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
            end++;
        }
        int digits = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
            if (s.charAt(end) != '.') {
                digits++;
            }
            end++;
        }
        if (digits == 0) {
            return;
        }
        try {
            this.number = Double.parseDouble(s.substring(0, end));
        } catch (NumberFormatException e) {
            return;
        }
        this.unit = s.substring(end).trim().toLowerCase(Locale.ROOT);
        this.valid = this.unit.isEmpty() || pointsPerUnit(this.unit) > 0.0
                || this.unit.equals("%") || this.unit.equals("f") || this.unit.equals("fd");
    }

    /** Points in one of the unit, or 0 for a unit that is not an absolute length. */
    private static double pointsPerUnit(String unit) {
        switch (unit) {
            case "pt":
                return 1.0;
            case "in":
                return 72.0;
            case "cm":
                return 72.0 / 2.54;
            case "mm":
                return 72.0 / 25.4;
            case "pc":
                return 12.0;
            case "px":
                return 0.75;
            default:
                return 0.0;
        }
    }

    public boolean isValid() {
        return this.valid;
    }

    public boolean isUnitless() {
        return this.valid && this.unit.isEmpty();
    }

    public boolean isPercent() {
        return this.valid && this.unit.equals("%");
    }

    public boolean isFixed() {
        return this.valid && (this.unit.equals("f") || this.unit.equals("fd"));
    }

    /** A whole number with no unit. */
    public boolean hasIntValue() {
        return isUnitless() && this.number == Math.rint(this.number);
    }

    public int getIntValue() {
        return (int) this.number;
    }

    /** The percentage as written (50 for "50%"). */
    public double getPercent() {
        return this.number;
    }

    /** The fixed-point number as written (65536 stands for 1). */
    public double getFixed() {
        return this.number;
    }

    /**
     * The value: points for an absolute unit, the number itself with no unit, the fraction a
     * percentage or a fixed-point number stands for.
     */
    public double getValue() {
        double perUnit = pointsPerUnit(this.unit);
        if (perUnit > 0.0) {
            return this.number * perUnit;
        }
        if (this.unit.equals("%")) {
            return this.number / 100.0;
        }
        if (this.unit.equals("f") || this.unit.equals("fd")) {
            return this.number / 65536.0;
        }
        return this.number;
    }

    /**
     * The length as a shape geometry operand in twips; a number with no unit is read as pixels, as
     * VmlImporter.parseLength reads it outside raw units.
     */
    public FormulaValue toFormulaValue() {
        double points = this.unit.isEmpty() ? this.number * 0.75 : getValue();
        return new FormulaValue(GraphicsUtils.toTwips(points));
    }
}
