/*
 * Resolves a shape style against the document's style, using one of two static style maps chosen
 * by hasPages.
 */
package app.document;

public final class StyleSet2 extends BaseShape {

    public StyleSet2(DrawingState ca2) {
        super(ca2);
        style = (hasPages() ? wideStyles : compactStyles).resolve(ca2.document.style);
    }

    public static ShapeStyleMap compactStyles = new ShapeStyleMap();
    public static ShapeStyleMap wideStyles = new ShapeStyleMap();

    static {
        // Both maps register keys 1 and 41. The wide map adds key 33, and its rules for keys 33
        // and 41 use 0 where the compact map uses 12.
        compactStyles.register(
            1,
            new StyleRule(new FillSpec(12, Percent.of(50.0)))
        );
        compactStyles.register(
            41,
            new StyleRule(new FillSpec(12, Percent.of(90.0)))
        );

        wideStyles.register(
            1,
            new StyleRule(new FillSpec(12, Percent.of(50.0)))
        );
        wideStyles.register(
            33,
            new StyleRule(new FillSpec(0, Percent.of(50.0)))
        );
        wideStyles.register(
            41,
            new StyleRule(new FillSpec(0, Percent.of(90.0)))
        );

    }

}
