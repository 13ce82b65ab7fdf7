package app.document;

/**
 * The shape of SVG line ends: butt (initial), round or square.
 */
public final class StrokeLinecapProperty extends ValuedProperty {
    public static final CssKeyword BUTT = new CssIdentifier("butt");
    public static final CssKeyword ROUND = new CssIdentifier("round");

    public StrokeLinecapProperty() {
        super("stroke-linecap", true, BUTT,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{BUTT, ROUND, CssKeyword.SQUARE}));
    }
}
