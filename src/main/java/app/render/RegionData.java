package app.render;

/** An EMF region: its bounds and the rectangles it is made of. */
public class RegionData {
    public Bounds bounds;
    public BoundsList rects = new BoundsList();
}
