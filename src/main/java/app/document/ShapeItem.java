package app.document;

/**
 * A shape of a shape record list with its content: XmlUtil.computeFingerprints fingerprints a
 * kind-0 item by its content (a picture paragraph) and any other by its rendered geometry.
 * Nothing in the tree creates one yet; a subclass gives the shape type.
 */
public abstract class ShapeItem extends ShapeBase {

    /** What the shape holds, or null. */
    public ShapeContent content;
}
