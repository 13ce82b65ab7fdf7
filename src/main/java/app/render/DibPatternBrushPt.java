package app.render;

/**
 * A brush that tiles a device-independent bitmap of any colour depth, given as a BMP file.
 */
public final class DibPatternBrushPt extends Brush {
    public final byte[] imageData;

    public DibPatternBrushPt(byte[] imageData) {
        this.imageData = imageData;
    }
}
