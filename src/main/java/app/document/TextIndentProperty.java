package app.document;

/**
 * The indent of a block's first line: a length or a percentage (or a number where numbers are
 * allowed), which may be negative; zero by default.
 */
public final class TextIndentProperty extends ValuedProperty {
    public TextIndentProperty() {
        super("text-indent", true, CssKeyword.ZERO, StyleMatchers.anyMatcher);
    }
}
