package app.document;

import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.WrappedImage;

/**
 * Loads the bytes of an embedded picture a VML shape names (VmlImporter, for the shapes still
 * waiting for their image): a gzip-packed metafile (.emz, .wmz) is unpacked as WrappedImage
 * unpacks an image part, and the result is kept only where its signature is a known picture
 * format. An empty result leaves the shape waiting for its image.
 */
public final class ImageLoader {
    private static final byte[] EMPTY = new byte[0];

    private ImageLoader() {
    }

    public static byte[] load(byte[] data) {
        if (data == null || data.length == 0) {
            return EMPTY;
        }
        byte[] image = data;
        if (WrappedImage.hasSignature(data, data.length)) {
            try {
                image = new WrappedImage(new ByteSink(data, false)).getData();
            } catch (IllegalStateException damaged) {
                return EMPTY;
            }
        }
        return ByteUtil.detectFormat(image) == ByteUtil.UNKNOWN ? EMPTY : image;
    }
}
