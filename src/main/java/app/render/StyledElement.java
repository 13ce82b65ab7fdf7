package app.render;

/** A render-tree element with bounds, a name and its foreground and background colours. */
public abstract class StyledElement extends Visitable {
    public Bounds bounds;
    public String name;
    public Color2 color;
    public Color2 background;

    protected StyledElement(Bounds bounds, String name, Color2 color, Color2 background) {
        this.bounds = bounds;
        this.name = name;
        this.color = color;
        this.background = background;
    }
}
