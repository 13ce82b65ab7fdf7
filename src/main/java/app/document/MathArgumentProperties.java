package app.document;

/**
 * The properties of a math argument: a slot of a math object that holds content, such as the base
 * (8), degree (7), numerator (12), denominator (11), function name (14) or a lower (24) or upper
 * (25) part. The style code is the kind of slot. Its children are leaf atoms (runs and math
 * objects), and the argument itself is never one: it goes only into an object that takes
 * arguments.
 */
public final class MathArgumentProperties extends FormulaDefaults {
    public final int type;
    /** The argument's size step (m:argSz, RTF \margSz; 0 is normal size). */
    public int margin;

    public MathArgumentProperties(int type) {
        this.type = type;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public boolean isStretchable() {
        return false;
    }

    @Override
    public int getStyleCode() {
        return type;
    }
}
