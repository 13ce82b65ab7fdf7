package app.document;

/**
 * The kind-specific data of a picture shape (ShapeNode.shapeData): the image it shows.
 * OoxmlSaveVisitor reads it for the document's background shape and points the image back at
 * that shape (its owner) before the background is written.
 * Nothing in the tree creates one yet (the readers that would fill ShapeNode.shapeData are missing).
 */
public class ImageShapeData {
    private ShapeImage image;

    public ImageShapeData() {
    }

    public ImageShapeData(ShapeImage image) {
        this.image = image;
    }

    /** The shape's image, or null when it has none. */
    public ShapeImage getImage() {
        return this.image;
    }

    public void setImage(ShapeImage image) {
        this.image = image;
    }

    /** An image held by a shape: its bytes and the shape that shows it. */
    public static final class ShapeImage {
        public ShapeNode owner;
        public byte[] data;

        public ShapeImage(byte[] data) {
            this.data = data;
        }
    }
}
