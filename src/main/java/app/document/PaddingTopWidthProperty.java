package app.document;

/**
 * The top padding: zero by default, a length or a percentage that is not negative.
 */
public final class PaddingTopWidthProperty extends ValuedProperty {
    public PaddingTopWidthProperty() {
        super("padding-top", false, CssKeyword.ZERO, StyleMatchers.validMatcher);
    }
}
