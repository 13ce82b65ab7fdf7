package app.document;

/**
 * Reports not inline and not stretchable, with style code 0.
 */
public final class InertStyle extends FormulaDefaults {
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
        return 0;
    }
}
