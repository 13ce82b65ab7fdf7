package app.document;

/**
 * What the chart parts (ChartPart and its subclasses) are made for: the host that keeps the chart's
 * named styles and its default style values. Not the chart's shape: a shape's getContext() is
 * ShapeBase4's ModelContext, while a chart part builds its ParagraphWrapper and ScaleProperty
 * lookups on the DefaultStyles given here.
 */
public interface ChartHost2 {
    /**
     * The style named name, or null when the host has none. A null family matches a style of any
     * family (NumberFormatBuilder looks up its number styles so).
     */
    StyleEntry findStyle(String name, String family);

    /** The host's root style values (FormatState2's ScaleProperty reads through them). */
    DefaultStyles getRoot();

    /** The style values of the host's current context (LayoutHolder's ParagraphWrapper reads them). */
    DefaultStyles getContext();
}
