package app.document;

/**
 * The layout anchor of a shape whose text is laid out in a sub-document: XmlUtil reads it as the
 * parent shape of a text sub-document (Container2.getParentShape) to decide the fit of that text.
 * Nothing in the tree creates one yet.
 */
public interface ShapeBox extends AnchorNode {
    /** The shape of the document tree this anchor lays out. */
    RenderContext getShape();

    /** Whether the shape holds text (its text body has text or a placeholder). */
    default boolean hasText() {
        RenderContext shape = getShape();
        return shape != null && ShapeLayoutHelper.hasTextContent(shape);
    }
}
