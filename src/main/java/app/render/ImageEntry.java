package app.render;

/** An image an SVG document writes once under its id: the encoded bytes, their type and size. */
public final class ImageEntry {
    public final String id;
    public final byte[] data;
    /** The image type found from the bytes' signature. */
    public final int type;
    /** The pixel size read from the image header. */
    public final PageBox size;
    public final SvgDocument document;

    public ImageEntry(String id, byte[] data, SvgDocument document) {
        this.id = id;
        this.data = data;
        this.type = ByteUtil.detectImageType(data);
        this.size = ByteUtil.readImageInfo(data);
        this.document = document;
    }
}
