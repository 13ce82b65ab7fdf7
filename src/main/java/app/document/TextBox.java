package app.document;

/**
 * A text box part: the shape that frames its text. XmlUtil.getAdjustedValue reads it as part 2 of
 * a CompositeShape (orientation 1) and takes its frame's length off the composite's offset;
 * DocumentVisitor.visitTextBox and DocumentLayoutVisitor.visitTextBox take it as the visited node.
 * Those callers only read it; nothing in the tree creates it yet, so it is a plain holder that its
 * builder fills.
 */
public final class TextBox {
    public Shape frame;

    public TextBox(Shape frame) {
        this.frame = frame;
    }

    /** The shape that frames the text; its getLength is in points. */
    public Shape getFrame() {
        return frame;
    }
}
