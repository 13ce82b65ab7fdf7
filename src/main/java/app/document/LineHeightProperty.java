package app.document;

/**
 * The line height: normal (initial), or a number (a factor of the font size), a length or a
 * percentage that is not negative.
 */
public final class LineHeightProperty extends ValuedProperty {
    public LineHeightProperty() {
        super("line-height", true, CssKeyword.NORMAL,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.singleMatcher(CssKeyword.NORMAL), StyleMatchers.typeAndValueMatcher3,
                    StyleMatchers.typeAndValueMatcher4, StyleMatchers.typeAndValueMatcher5
                }));
    }
}
