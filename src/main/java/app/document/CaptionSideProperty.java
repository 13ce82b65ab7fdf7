package app.document;

/**
 * Where a table caption goes: top (initial) or bottom.
 */
public final class CaptionSideProperty extends ValuedProperty {
    public CaptionSideProperty() {
        super("caption-side", true, CssKeyword.TOP,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.TOP, CssKeyword.BOTTOM}));
    }
}
