package app.document;

import app.render.ByteUtil;
import app.render.ImageDecodeException;

/**
 * Tells image bytes from other data before they are used as a picture (HtmlTreeBuilder's CSS
 * background images).
 */
public final class ImageValidator {
    private ImageValidator() {
    }

    /**
     * Throws ImageDecodeException unless the bytes start with the signature of an image format
     * the engine reads (ByteUtil.detectFormat: bitmaps, metafiles, PICT, or XML such as SVG).
     */
    public static void validate(byte[] data) {
        if (ByteUtil.detectFormat(data) == ByteUtil.UNKNOWN) {
            throw new ImageDecodeException("Image data could not be decoded.");
        }
    }
}
