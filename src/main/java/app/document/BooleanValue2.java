package app.document;

/**
 * A toggle property value, as a style or run stores it: off, on, the same as the style below
 * (DEFAULT) or the opposite of it (RESOLVED).
 */
public final class BooleanValue2 {
    public static final int OFF_CODE = 0;
    public static final int ON_CODE = 1;
    public static final int SAME_AS_STYLE_CODE = 0x80;
    public static final int OPPOSITE_OF_STYLE_CODE = 0x81;

    public static final BooleanValue2 FALSE = new BooleanValue2(OFF_CODE);
    public static final BooleanValue2 TRUE = new BooleanValue2(ON_CODE);
    public static final BooleanValue2 OFF = FALSE;
    public static final BooleanValue2 ON = TRUE;
    public static final BooleanValue2 FALSE_VALUE = FALSE;
    public static final BooleanValue2 TRUE_VALUE = TRUE;
    public static final BooleanValue2 VALUE = TRUE;
    public static final BooleanValue2 DEFAULT = new BooleanValue2(SAME_AS_STYLE_CODE);
    public static final BooleanValue2 NEUTRAL_VALUE = DEFAULT;
    public static final BooleanValue2 RESOLVED = new BooleanValue2(OPPOSITE_OF_STYLE_CODE);

    public final int code;

    private BooleanValue2(int code) {
        this.code = code;
    }

    public static BooleanValue2 of(boolean value) {
        return value ? TRUE : FALSE;
    }

    public static BooleanValue2 valueOf(boolean value) {
        return of(value);
    }

    /** The value from its stored code; codes other than the four known ones count as on. */
    public static BooleanValue2 fromCode(int code) {
        switch (code) {
            case OFF_CODE:
                return FALSE;
            case SAME_AS_STYLE_CODE:
                return DEFAULT;
            case OPPOSITE_OF_STYLE_CODE:
                return RESOLVED;
            default:
                return TRUE;
        }
    }

    /** True only for the on value; the two style-relative values are not on by themselves. */
    public boolean getValue() {
        return code == ON_CODE;
    }

    public boolean isOn() {
        return getValue();
    }

    public boolean isSet() {
        return getValue();
    }

    public boolean isVisible() {
        return getValue();
    }

    /** True for the values that depend on the style below. */
    public boolean isRelative() {
        return code == SAME_AS_STYLE_CODE || code == OPPOSITE_OF_STYLE_CODE;
    }

    /**
     * Resolves a style-relative value against the value that style has for key: DEFAULT takes
     * it, RESOLVED takes its opposite. Off and on stay as they are.
     */
    public BooleanValue2 resolve(ComputedStyle2 style, int key) {
        if (!isRelative()) {
            return this;
        }
        Object inherited = style.getValueOrDefault(key, true);
        boolean on = inherited instanceof BooleanValue2 && ((BooleanValue2) inherited).getValue();
        return of(code == SAME_AS_STYLE_CODE ? on : !on);
    }

    /** This value as a boolean on source for key, a style-relative one taken against what source inherits. */
    public Boolean getValue(ListLabelSource source, int key) {
        if (!isRelative()) {
            return getValue();
        }
        Object inherited = source.fetchProperty(key);
        boolean on = inherited instanceof BooleanValue2 && ((BooleanValue2) inherited).getValue();
        return code == SAME_AS_STYLE_CODE ? on : !on;
    }

    @Override
    public String toString() {
        return code == ON_CODE ? "true" : code == OFF_CODE ? "false" : code == SAME_AS_STYLE_CODE ? "default" : "toggle";
    }
}
