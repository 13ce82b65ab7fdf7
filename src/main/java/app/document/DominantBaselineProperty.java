package app.document;

/**
 * The SVG baseline that text is aligned on: auto (initial) or one of the baseline names.
 */
public final class DominantBaselineProperty extends ValuedProperty {
    public static final CssKeyword ALPHABETIC = new CssIdentifier("alphabetic");
    public static final CssKeyword CENTRAL = new CssIdentifier("central");
    public static final CssKeyword HANGING = new CssIdentifier("hanging");
    public static final CssKeyword MATHEMATICAL = new CssIdentifier("mathematical");
    public static final CssKeyword IDEOGRAPHIC = new CssIdentifier("ideographic");
    public static final CssKeyword TEXT_BOTTOM = new CssIdentifier("text-bottom");
    public static final CssKeyword TEXT_BEFORE_EDGE = new CssIdentifier("text-before-edge");
    public static final CssKeyword TEXT_AFTER_EDGE = new CssIdentifier("text-after-edge");
    public static final CssKeyword USE_SCRIPT = new CssIdentifier("use-script");
    public static final CssKeyword NO_CHANGE = new CssIdentifier("no-change");
    public static final CssKeyword RESET_SIZE = new CssIdentifier("reset-size");

    public DominantBaselineProperty() {
        super("dominant-baseline", true, CssKeyword.AUTO,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    CssKeyword.AUTO, ALPHABETIC, CssKeyword.MIDDLE, CENTRAL, HANGING, MATHEMATICAL,
                    IDEOGRAPHIC, CssKeyword.TEXT_TOP, TEXT_BOTTOM, TEXT_BEFORE_EDGE, TEXT_AFTER_EDGE,
                    USE_SCRIPT, NO_CHANGE, RESET_SIZE
                }));
    }
}
