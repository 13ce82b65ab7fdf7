package app.render;

/**
 * An image of an HTML page: its encoded data, where it goes, and the transform it is drawn
 * with (null for none).
 */
public final class ImageElement extends Element {
    public final byte[] data;
    public ImageTransform transform;

    public ImageElement(long position, long size, byte[] data) {
        super(position, size, data);
        this.data = data;
    }

    /** The format code of the data: 2 EMF and 3 WMF are vector images. */
    public int getKind() {
        return imageFormat;
    }
}
