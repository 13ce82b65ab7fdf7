package app.document;

/**
 * Whether a box floats to the left or the right side: none (initial), left or right.
 */
public final class FloatProperty extends ValuedProperty {
    public FloatProperty() {
        super("float", false, CssKeyword.NONE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.NONE, CssKeyword.LEFT, CssKeyword.RIGHT
                }));
    }
}
