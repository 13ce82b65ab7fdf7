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

    /** The format number of a file extension (any case, "jpeg" and "tiff" too); 0 when it names none. */
    public static int fromExtension(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(java.util.Locale.ROOT);
        if (ext.equals("jpeg")) {
            return 5;
        }
        if (ext.equals("tiff")) {
            return 8;
        }
        for (int i = 1; i < EXTENSIONS.length; i++) {
            if (EXTENSIONS[i].equals(ext)) {
                return i;
            }
        }
        return 0;
    }
}
