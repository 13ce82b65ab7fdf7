package app.document;

/**
 * Exposes parts of a switch text
 * through KeywordSource.
 */
public final class FormulaTextWrapper implements KeywordSource {

    /**
     * Wrapped switch text source.
     */
    public SwitchParser source;

    /**
     * Creates a wrapper around a switch text source.
     */
    public FormulaTextWrapper(SwitchParser source) {
        super();
        this.source = source;
    }

    @Override
    public final String getDescription() {
        // Index 0 is the token, 1 the description and 2 the default value.
        return source.textAt(1, false, false);
    }

    @Override
    public final String getToken() {
        return source.textAt(0, false, false);
    }

    @Override
    public final String getDefaultValue() {
        return source.textAt(2, false, false);
    }
}
