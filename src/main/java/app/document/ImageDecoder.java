package app.document;

import app.render.ByteUtil;

/**
 * Static helpers the readers share: recognising image data and the boolean flags of drawing
 * shape properties.
 */
public final class ImageDecoder {
    private ImageDecoder() {
    }

    /**
     * The bit of a boolean shape property within its group word. The booleans of a group have
     * the ids before the group's own id (the one ending in 0x3F); the last of them is bit 0, the
     * one before it bit 1, and so on, so id 0x33F gives 0x1 and id 0x33D gives 0x4.
     */
    public static int getFlagId(int propertyId) {
        return 1 << (0x3F - (propertyId & 0x3F));
    }

    /** True when the bytes are an image in a format the bitmap decoder takes; false for null. */
    public static boolean isSupported(byte[] data) {
        return ByteUtil.isSupportedFormat(ByteUtil.detectFormat(data));
    }
}
