package app.document;

/**
 * The right padding: zero by default, a length or a percentage that is not negative.
 */
public final class PaddingRightWidthProperty extends ValuedProperty {
    public PaddingRightWidthProperty() {
        super("padding-right", false, CssKeyword.ZERO, StyleMatchers.validMatcher);
    }
}
