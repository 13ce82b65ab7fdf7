package app.document;

/**
 * The paragraph ShapeFallbackHandler.addShapeWrapper puts a wrapped shape into: it belongs to the
 * wrapper's document but stands outside the document tree, and the wrapper reaches the shape
 * through it.
 */
public final class WrapperNode extends Paragraph {
    public WrapperNode(BaseNode2 document) {
        super(document);
    }
}
