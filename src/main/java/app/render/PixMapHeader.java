package app.render;

/** A QuickDraw PixMap header. The high bit of rowBytes marks a PixMap rather than a BitMap. */
public class PixMapHeader {
    public int rowBytes;
    public Bounds bounds;
    public int packType;
    public int pixelType;
    public int pixelSize;
    public int cmpCount;
    public int cmpSize;
}
