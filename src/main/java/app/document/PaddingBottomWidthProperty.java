package app.document;

/**
 * The bottom padding: zero by default, a length or a percentage that is not negative.
 */
public final class PaddingBottomWidthProperty extends ValuedProperty {
    public PaddingBottomWidthProperty() {
        super("padding-bottom", false, CssKeyword.ZERO, StyleMatchers.validMatcher);
    }
}
