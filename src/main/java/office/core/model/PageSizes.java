package office.core.model;

/** Page sizes for exported images, packed as float pairs (width in the low 32 bits). */
public final class PageSizes {
    private PageSizes() {
    }

    /** An A-series page (height = width × √2) of the given width. */
    public static long forSize(int width) {
        float height = (float) Math.round(width * Math.sqrt(2.0));
        return ((long) Float.floatToRawIntBits(height) << 32) | (Float.floatToRawIntBits((float) width) & 0xFFFFFFFFL);
    }
}
