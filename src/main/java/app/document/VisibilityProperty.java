package app.document;

/**
 * Whether a box is drawn: visible (initial), hidden or collapse.
 */
public final class VisibilityProperty extends ValuedProperty {
    public static final CssKeyword VISIBLE = new CssIdentifier("visible");

    public VisibilityProperty() {
        super("visibility", true, VISIBLE,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    VISIBLE, CssKeyword.HIDDEN, CssKeyword.COLLAPSE
                }));
    }
}
