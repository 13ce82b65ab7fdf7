package app.render;

/** How an EMF region's border is drawn: with a brush or a colour, at a width in logical units. */
public class RegionFrame {
    public final Brush brush;
    public final Color2 color;
    public final float width;

    public RegionFrame(Brush brush, float width) {
        this.brush = brush;
        this.color = null;
        this.width = width;
    }

    public RegionFrame(Color2 color, float width) {
        this.brush = null;
        this.color = color;
        this.width = width;
    }
}
