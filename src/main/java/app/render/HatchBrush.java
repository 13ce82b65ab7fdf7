package app.render;

/**
 * A hatch fill (fill kind 1): lines of a hatch style drawn in the foreground colour over the
 * background colour.
 */
public class HatchBrush extends FillStyle {
    /** The hatch style number. */
    public int style;
    public Color2 backColor;
    public Color2 foreColor;

    public HatchBrush(int style, Color2 backColor, Color2 foreColor) {
        this.kind = 1;
        this.style = style;
        this.backColor = backColor;
        this.foreColor = foreColor;
    }
}
