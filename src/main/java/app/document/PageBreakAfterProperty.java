package app.document;

/**
 * Whether a page break follows the box: auto (initial), always, avoid, left or right.
 */
public final class PageBreakAfterProperty extends ValuedProperty {
    public PageBreakAfterProperty() {
        super("page-break-after", false, CssKeyword.AUTO,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.AUTO, CssKeyword.SECONDARY_VALUE, CssKeyword.AVOID, CssKeyword.LEFT,
                    CssKeyword.RIGHT
                }));
    }
}
