package app.document;

/**
 * The left padding: zero by default, a length or a percentage that is not negative.
 */
public final class PaddingLeftWidthProperty extends ValuedProperty {
    public PaddingLeftWidthProperty() {
        super("padding-left", false, CssKeyword.ZERO, StyleMatchers.validMatcher);
    }
}
