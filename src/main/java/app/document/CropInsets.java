package app.document;

/**
 * How much of a picture is cropped away at each edge, as a fraction of its size (0.1 is 10%):
 * the DrawingML relative rectangle (l, t, r, b), also a gradient's focus (a:fillToRect) and tile
 * rectangle (a:tileRect).
 */
public final class CropInsets {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public CropInsets() {
    }

    public CropInsets(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
