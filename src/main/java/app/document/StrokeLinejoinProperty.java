package app.document;

/**
 * The shape of SVG line corners: miter (initial), round or bevel.
 */
public final class StrokeLinejoinProperty extends ValuedProperty {
    public static final CssKeyword MITER = new CssIdentifier("miter");
    public static final CssKeyword ROUND = new CssIdentifier("round");
    public static final CssKeyword BEVEL = new CssIdentifier("bevel");

    public StrokeLinejoinProperty() {
        super("stroke-linejoin", true, MITER,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{MITER, ROUND, BEVEL}));
    }
}
