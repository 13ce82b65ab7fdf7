package app.document;

import app.document.holders.DoubleRef;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A number that a formula evaluates to, with the count of decimals it was written or computed
 * with (-1 when unknown) and the operands it came from.
 */
public class ComparableValue extends BoolValue {
    public double value;
    public int precision;
    /** False when the value sorts in descending order, e.g. the result of SIGN. */
    public boolean ascending = true;
    /** Set when the value was produced by negating another one. */
    public boolean negated;
    /** The operands the value was computed from; empty for a literal. */
    public ArrayList<BoolValue> sources = new ArrayList<>();

    public ComparableValue(double value) {
        this(value, -1);
    }

    public ComparableValue(double value, int precision) {
        this.value = value;
        this.precision = precision;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public double asNumber() {
        return value;
    }

    @Override
    public String asText() {
        return formatNumber(value);
    }

    @Override
    public TaggedValue createFont(RtfText font, boolean size, boolean readOnly, DateFormatProvider options) {
        return toFont(value, font, size, readOnly, options);
    }

    @Override
    public boolean readSize(DoubleRef info) {
        info.value = value;
        return true;
    }

    /** Parses a number literal such as "12", "-3.25" or "1e3"; null when the text is not one. */
    public static ComparableValue parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty() || !s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
            return null;
        }
        double v;
        try {
            v = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
        int dot = s.indexOf('.');
        int exp = Math.max(s.indexOf('e'), s.indexOf('E'));
        int decimals = dot < 0 ? 0 : (exp < 0 ? s.length() : exp) - dot - 1;
        return new ComparableValue(v, decimals);
    }

    /** The result of a binary operation on a and b. */
    public static ComparableValue create(BoolValue a, BoolValue b, double value, int precision) {
        ComparableValue result = new ComparableValue(value, precision);
        result.sources.add(a);
        result.sources.add(b);
        return result;
    }

    /** The result of a function over the arguments. */
    public static ComparableValue create(ArgumentList args, double value, int precision) {
        ComparableValue result = new ComparableValue(value, precision);
        result.sources.addAll(args.items);
        return result;
    }

    /** A copy of source with another value and precision, keeping its operands and order. */
    public static ComparableValue derive(ComparableValue source, double value, int precision) {
        ComparableValue result = new ComparableValue(value, precision);
        result.sources.addAll(source.sources);
        result.ascending = source.ascending;
        result.negated = source.negated;
        return result;
    }

    /** The number as field result text, in the invariant form with no trailing zeros. */
    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The number as a text result; the flag tells whether the result may be changed. */
    public static TaggedValue toFont(double value, RtfText font, boolean size, boolean readOnly, DateFormatProvider options) {
        String text = formatNumber(value);
        RtfText result = font != null && font.runs != null && !font.runs.isEmpty()
                ? font.copyReplacing(font.getText(), text) : RtfText.parse(text);
        return new TaggedValue(result, readOnly);
    }
}
