package app.document;

/**
 * Base class for length properties such as the margins: not inherited, zero by default, and a
 * length, a percentage or (where numbers are allowed) a number as value.
 */
public abstract class LengthPropertyBase extends ValuedProperty {
    public LengthPropertyBase(String name) {
        super(name, false, CssKeyword.ZERO, StyleMatchers.anyMatcher);
    }

    /**
     * The value in points: font-relative lengths are taken against baseSize, a bare 0 is 0, and
     * what gives no length (a percentage, another number) is -Double.MAX_VALUE.
     */
    public static double resolveLength(CssKeyword value, double baseSize) {
        if (value == null) {
            return -Double.MAX_VALUE;
        }
        if (value.type == CssKeyword.NUMBER && value.getValue() == 0.0) {
            return 0.0;
        }
        Length length = value instanceof Length ? (Length) value : null;
        if (length != null && length.isFontRelative()) {
            return LengthUtil.toAbsolute(length, baseSize, 0);
        }
        return LengthUtil.toPoints(value);
    }
}
