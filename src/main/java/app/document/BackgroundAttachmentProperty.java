package app.document;

/**
 * Whether the background image scrolls with the content: scroll (initial) or fixed.
 */
public final class BackgroundAttachmentProperty extends ValuedProperty {
    public static final CssKeyword SCROLL = new CssIdentifier("scroll");
    public static final CssKeyword FIXED = new CssIdentifier("fixed");

    public BackgroundAttachmentProperty() {
        super("background-attachment", false, SCROLL,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{SCROLL, FIXED}));
    }
}
