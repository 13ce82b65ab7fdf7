package app.render;

/**
 * MIME types and file extensions by the format numbers ByteUtil.detectImageType gives:
 * 1 XML (SVG), 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 BMP, 8 TIFF, 9 GIF; anything else is raw data.
 */
public final class MimeTypes {
    private static final String[] TYPES = {
            "application/octet-stream", "image/svg+xml", "image/emf", "image/wmf", "image/pict", "image/jpeg",
            "image/png", "image/bmp", "image/tiff", "image/gif"};
    private static final String[] EXTENSIONS = {"bin", "svg", "emf", "wmf", "pct", "jpg", "png", "bmp", "tif", "gif"};

    private MimeTypes() {
    }

    public static String mimeTypeOf(int imageType) {
        return imageType > 0 && imageType < TYPES.length ? TYPES[imageType] : TYPES[0];
    }

    public static String extensionOf(int imageType) {
        return imageType > 0 && imageType < EXTENSIONS.length ? EXTENSIONS[imageType] : EXTENSIONS[0];
    }
}
