package app.document;

/**
 * A shape item handed to a renderer: XmlUtil.computeFingerprints renders an item through one to
 * hash its geometry. It holds the shape the renderer reads.
 */
public class ShapeAdapter {

    public final ShapeBase shape;

    public ShapeAdapter(ShapeBase shape) {
        this.shape = shape;
    }
}
