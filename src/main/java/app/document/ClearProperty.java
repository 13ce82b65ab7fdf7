package app.document;

/**
 * Which floats a box moves below: none (initial), left, right or both.
 */
public final class ClearProperty extends ValuedProperty {
    public static final CssKeyword BOTH = new CssIdentifier("both");

    public ClearProperty() {
        super("clear", false, CssKeyword.NONE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.NONE, CssKeyword.LEFT, CssKeyword.RIGHT, BOTH
                }));
    }
}
