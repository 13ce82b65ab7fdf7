/*
 * Plain holder grouping a shape's fill, line, text layout and style.
 */
package app.document;

public final class ShapeContext {
    public ShapeStyle fill;
    public Cache line;
    public TextLayout layout;
    public PropertySet style;
}
