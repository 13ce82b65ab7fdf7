package app.document;

import app.render.TextCompare;

/**
 * The signature line of a shape (VML v:signatureline): its id (property 1921), the suggested
 * signer (1923) and the signer's title (1924, suggestedsigner2), read from the shape's properties.
 * The save gives a line without a picture one drawn from the signer and title.
 */
public final class SignatureLine {
    public final ShapeBase shape;

    public SignatureLine(ShapeBase shape) {
        this.shape = shape;
    }

    /** The line's id; the empty id when the shape has none. */
    public TextCompare getId() {
        Object id = shape.sprite.getPropertyValue(1921);
        return id instanceof String && !((String) id).trim().isEmpty() ? new TextCompare((String) id) : TextCompare.EMPTY;
    }

    public String getSuggestedSigner() {
        return (String) shape.sprite.getPropertyValue(1923);
    }

    public String getSuggestedTitle() {
        return (String) shape.sprite.getPropertyValue(1924);
    }

    /** Whether the shape already holds a picture of the line. */
    public boolean hasImage() {
        return shape.sprite instanceof ShapeNode && ((ShapeNode) shape.sprite).getTextDetails().hasImage();
    }
}
