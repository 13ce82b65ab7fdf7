package app.document;

/**
 * Whether a page break comes before the box: auto (initial), always, avoid, left or right.
 */
public final class PageBreakBeforeProperty extends ValuedProperty {
    public PageBreakBeforeProperty() {
        super("page-break-before", false, CssKeyword.AUTO,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.AUTO, CssKeyword.SECONDARY_VALUE, CssKeyword.AVOID, CssKeyword.LEFT,
                    CssKeyword.RIGHT
                }));
    }
}
