package app.render;

/** A colour with the alpha of another: the red, green and blue of color at the given alpha. */
public final class AlphaColor extends Color2 {
    public AlphaColor(int alpha, Color2 color) {
        super(alpha, color.red(), color.green(), color.blue());
    }
}
