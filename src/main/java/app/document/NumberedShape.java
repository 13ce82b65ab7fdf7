package app.document;

/**
 * A shape that carries its place in a sequence of copied shapes. XmlUtil.copyTreeWithRefs numbers
 * the clones of this kind 1, 2, 3 ... in source order each time it copies a shape tree; a clone
 * keeps the class of its original, so the original's kind decides. Nothing in the tree creates
 * one yet.
 */
public class NumberedShape extends ShapeNode {
    /** The clone's place among the numbered clones of one copy, from 1; 0 before it is numbered. */
    public int sequenceNumber;

    public NumberedShape(BaseNode2 document) {
        super(document);
    }

    public NumberedShape(BaseNode2 document, int layer) {
        super(document, layer);
    }
}
