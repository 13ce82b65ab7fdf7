package app.document;

/**
 * How bidirectional text is embedded: normal (initial), embed or bidi-override.
 */
public final class UnicodeBidiProperty extends ValuedProperty {
    public static final CssKeyword EMBED = new CssIdentifier("embed");
    public static final CssKeyword BIDI_OVERRIDE = new CssIdentifier("bidi-override");

    public UnicodeBidiProperty() {
        super("unicode-bidi", false, CssKeyword.NORMAL,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{CssKeyword.NORMAL, EMBED, BIDI_OVERRIDE}));
    }
}
