package app.document;

/**
 * A style entry of a shape an HTML import makes (HtmlTreeBuilder applies each current entry to
 * the image shape): the CSS property that handles it and its value. Nothing in the tree creates
 * one yet.
 */
public class ShapeStyleEntry extends StyleEntry {
    public final BaseProperty handler;
    public final BorderStyle value;

    public ShapeStyleEntry(BaseProperty handler, BorderStyle value) {
        this.handler = handler;
        this.value = value;
    }

    /** Applies the value to the shape through the property. */
    public void applyTo(ShapeNode shape) {
        handler.apply(value, shape);
    }
}
