package app.document;

/**
 * Plain holder for one shape's parts. Fields are null until assigned.
 */
public final class ShapeContext {
    public FillStyle fill;
    public Cache line;
    public ShapeLayout layout;
    public PropertySet style;
}
