package app.document;

/**
 * The extra space between letters: normal (initial) or a length, which may be negative.
 */
public final class LetterSpacingProperty extends ValuedProperty {
    public LetterSpacingProperty() {
        super("letter-spacing", true, CssKeyword.NORMAL,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.singleMatcher(CssKeyword.NORMAL), StyleMatchers.typeMatcher4
                }));
    }
}
