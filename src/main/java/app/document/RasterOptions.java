package app.document;

/**
 * How a raster effect is drawn: simplified takes the quick path (the shape's alpha blurred and
 * tinted) instead of a rendered outline, and quality 0 renders the blur at 48 dpi, any other at
 * 96 dpi. Read by ImageRasterizer.transformImage; nothing in the tree creates one yet.
 */
public class RasterOptions {
    public boolean simplified;
    public int quality;

    public int getQuality() {
        return quality;
    }
}
