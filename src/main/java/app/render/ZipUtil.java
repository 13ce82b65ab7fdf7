package app.render;

import java.util.Locale;

/**
 * Helpers for the parts of a zip package: the image format a part holds, by its file extension
 * (ByteUtil's format numbers).
 */
public final class ZipUtil {
    private ZipUtil() {
    }

    /** The ByteUtil format of a part with this extension (no dot); UNKNOWN when the extension names none. */
    public static int getFormat(String extension) {
        if (extension == null) {
            return ByteUtil.UNKNOWN;
        }
        switch (extension.toLowerCase(Locale.ROOT)) {
            case "svg":
            case "xml":
                return ByteUtil.XML;
            case "emf":
            case "emz":
                return ByteUtil.EMF;
            case "wmf":
            case "wmz":
                return ByteUtil.WMF;
            case "pct":
            case "pict":
                return ByteUtil.PICT;
            case "jpg":
            case "jpeg":
            case "jpe":
            case "jfif":
                return ByteUtil.JPEG;
            case "png":
                return ByteUtil.PNG;
            case "bmp":
            case "dib":
                return ByteUtil.BMP;
            case "tif":
            case "tiff":
                return ByteUtil.TIFF;
            case "gif":
                return ByteUtil.GIF;
            default:
                return ByteUtil.UNKNOWN;
        }
    }
}
