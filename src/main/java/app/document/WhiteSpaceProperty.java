package app.document;

/**
 * How white space and line breaks in text are kept: normal (initial), pre, nowrap, pre-wrap or
 * pre-line.
 */
public final class WhiteSpaceProperty extends ValuedProperty {
    public static final CssKeyword PRE_WRAP = new CssIdentifier("pre-wrap");

    public WhiteSpaceProperty() {
        super("white-space", true, CssKeyword.NORMAL,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.NORMAL, CssKeyword.PRE, CssKeyword.NOWRAP, PRE_WRAP, CssKeyword.PRE_LINE
                }));
    }
}
