package app.document;

/**
 * The line item of a floating shape (item type 25604): it stands in the paragraph's flow where the
 * shape is anchored, while the shape itself is placed apart from the lines. offset is the shift
 * line alignment gave it. It is also the float's wrap record that the page's float list, the line
 * breakers and ExtraInfo work with; a text box with insets is an InsetClearing.
 */
public class FloatBox extends BoxItem2 {

    /** The shape that floats. */
    public RenderContext shape;

    /** Horizontal shift from line alignment (thousandths). */
    public int offset;

    public FloatBox(RenderContext shape) {
        this.shape = shape;
    }

    /** The float an item is, or null when the item is no float. */
    public static FloatBox of(BoxItem2 item) {
        return item instanceof FloatBox ? (FloatBox) item : null;
    }

    @Override
    public int getType() {
        return 25604;
    }

    /** Text wraps around the shape (the shape's hasTextWrap: any wrap mode but 3). */
    public boolean isWrapped() {
        return shape.hasTextWrap();
    }

    @Override
    public BoxItem2 copyNode() {
        FloatBox copy = new FloatBox(shape);
        copy.offset = offset;
        copyAttributesTo(copy);
        return copy;
    }
}
