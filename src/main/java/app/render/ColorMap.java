package app.render;

/**
 * Replaces one colour with another when an image is drawn.
 */
public final class ColorMap {
    public final Color2 oldColor;
    public final Color2 newColor;

    public ColorMap(Color2 oldColor, Color2 newColor) {
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    /** newColor where the colour is oldColor, otherwise the colour itself. */
    public Color2 map(Color2 color) {
        return color.argb == oldColor.argb ? newColor : color;
    }
}
