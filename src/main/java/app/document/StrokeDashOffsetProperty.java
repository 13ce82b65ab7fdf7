package app.document;

/**
 * Where the SVG dash pattern starts along the path: a number, a length or a percentage, 0 by
 * default.
 */
public final class StrokeDashOffsetProperty extends ValuedProperty {
    public StrokeDashOffsetProperty() {
        super("stroke-dashoffset", true, new NumberValue(0.0D),
                new StyleMatchers.OrMatcher(new PropertyFilter[]{
                    StyleMatchers.typeMatcher3, StyleMatchers.typeMatcher4, StyleMatchers.typeMatcher5
                }));
    }
}
