package app.document;

/**
 * A shape that stands inline in a paragraph's text (OdfBlockWriter.hasVisibleChild: an ellipse-like
 * inline shape that is open and not closed, or the paragraph's only child, makes the paragraph
 * visible). It keeps its shape type and the two state flags the writer tests.
 * OdfBlockWriter reaches it by casting a paragraph's kind-24 child nodes; those are document nodes,
 * not shapes, so that cast (OdfBlockWriter.java:91) stays wrong until the paragraph's inline
 * shapes are listed instead. The sprite accessors ShapeBase leaves open are a concrete inline
 * shape's to supply (abstract, as PageElement).
 */
public abstract class InlineObject extends ShapeBase {
    public final int shapeType;
    public boolean closed;
    public boolean open;

    public InlineObject(int shapeType) {
        this.shapeType = shapeType;
    }

    @Override
    public int getShapeType() {
        return this.shapeType;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final boolean isOpen() {
        return this.open;
    }
}
