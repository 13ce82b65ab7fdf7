package app.document;

/**
 * The font variant: normal (initial) or small-caps.
 */
public final class FontVariantProperty extends ValuedProperty {
    public static final CssKeyword SMALL_CAPS = new CssIdentifier("small-caps");

    public FontVariantProperty() {
        super("font-variant", true, CssKeyword.NORMAL,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.NORMAL, SMALL_CAPS}));
    }
}
