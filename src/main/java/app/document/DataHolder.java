package app.document;

/**
 * A DrawingML picture (pic:pic, shape type 2): a shape whose picture and the way it fills the
 * shape are its blipFill. ShapeBase casts shapes of type 2 to this class for the picture's crop
 * and effects.
 */
public final class DataHolder extends ShapeBase4 {
    public DataNode blipFill;

    @Override
    public final int getShapeType() {
        return 2;
    }

    /** The copy gets its own picture fill. */
    @Override
    public ShapeBase copyShape(boolean copyProps, CopyOptions context) {
        DataHolder copy = (DataHolder) super.copyShape(copyProps, context);
        if (this.blipFill != null) {
            copy.blipFill = (DataNode) this.blipFill.getParent();
        }
        return copy;
    }

    /** The picture's own bytes (r:embed), or null when it has none. */
    public final byte[] getImage() {
        return blipFill == null ? null : blipFill.getBlip().rawData;
    }

    /** The name of the file the picture links to (r:link), or null. */
    public final String getLink() {
        return blipFill == null ? null : blipFill.getBlip().name;
    }
}
