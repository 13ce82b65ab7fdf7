package app.document;

/**
 * The image options of a document's settings (DocumentOptions.imageOptions); the settings only hold
 * it and hand a copy to each copy of themselves.
 */
public final class ImageOptions implements Cloneable {

    public ImageOptions copy() {
        try {
            return (ImageOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
