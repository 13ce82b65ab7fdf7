package app.document;

/**
 * A floating text box (type 21537): its text is laid out inside the shape's left and right insets,
 * which LayoutNode2.renderAll adds to the clip of vertical text. The insets are the shape's, in
 * thousandths of a point.
 */
public class InsetClearing extends FloatBox {
    public int leftInset;
    public int rightInset;

    public InsetClearing(RenderContext shape) {
        super(shape);
        // Property 4143 is the left inset and 4145 the right one, read in points.
        this.leftInset = Math.round(shape.getInset(4143) * 1000.0f);
        this.rightInset = Math.round(shape.getInset(4145) * 1000.0f);
    }

    @Override
    public int getType() {
        return 21537;
    }

    @Override
    public BoxItem2 copyNode() {
        InsetClearing copy = new InsetClearing(shape);
        copy.offset = offset;
        copyAttributesTo(copy);
        return copy;
    }
}
