package app.document;

/**
 * How much of a picture is cropped away at each edge, as a fraction of its size (0.1 is 10%).
 */
public final class CropInsets {
    public double left;
    public double top;
    public double right;
    public double bottom;
}
