package app.document;

import app.render.ByteUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Loads the bytes of an embedded picture a VML shape names (VmlImporter, for the shapes still
 * waiting for their image): a gzip-compressed metafile (.emz, .wmz) is unpacked, and the result
 * is kept only where its signature is a known picture format. An empty result leaves the shape
 * waiting for its image.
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
        if (isGzip(image)) {
            image = gunzip(image);
            if (image == null) {
                return EMPTY;
            }
        }
        return ByteUtil.detectFormat(image) == ByteUtil.UNKNOWN ? EMPTY : image;
    }

    private static boolean isGzip(byte[] data) {
        return data.length >= 2 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B;
    }

    /** The unpacked bytes; null where the data is not whole gzip. */
    private static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
