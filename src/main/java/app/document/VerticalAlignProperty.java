package app.document;

/**
 * The vertical alignment of an inline box or a table cell: baseline (initial), a keyword, a length
 * or a percentage.
 */
public final class VerticalAlignProperty extends ValuedProperty {
    public static final CssKeyword TEXT_BOTTOM = new CssIdentifier("text-bottom");

    public VerticalAlignProperty() {
        super("vertical-align", false, CssKeyword.BASELINE,
                new StyleMatchers.OrMatcher(new PropertyFilter[]{new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.BASELINE, CssKeyword.SUB, CssKeyword.SUPER, CssKeyword.TOP,
                    CssKeyword.TEXT_TOP, CssKeyword.MIDDLE, CssKeyword.BOTTOM, TEXT_BOTTOM}),
                    StyleMatchers.typeMatcher4, StyleMatchers.typeMatcher5
                }));
    }
}
