package app.document;

/**
 * The line item of a floating shape (item type 25604): it stands in the paragraph's flow where the
 * shape is anchored, while the shape itself is placed apart from the lines. offset is the shift
 * line alignment gave it.
 */
public class FloatBox extends BoxItem2 {

    /** The shape that floats. */
    public RenderContext shape;

    /** Horizontal shift from line alignment (thousandths). */
    public int offset;

    public FloatBox(RenderContext shape) {
        this.shape = shape;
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
