package app.render;

/**
 * A render-tree element with bounds, a name and its foreground and background colours: the base of
 * the form field widgets PdfPageRenderer places on a page (TimedEvent is its check box).
 */
public abstract class StyledElement extends Visitable {
    public Bounds bounds;
    public String name;
    public Color2 color;
    public Color2 background;
    /** The text a form field shows as its help (tooltip); null when it has none. */
    public String helpText;

    protected StyledElement(Bounds bounds, String name, Color2 color, Color2 background) {
        this.bounds = bounds;
        this.name = name;
        this.color = color;
        this.background = background;
    }
}
