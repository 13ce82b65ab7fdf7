package app.render;

/**
 * How a glyph outline is drawn: mode 2 draws it half transparent; offsets move it, in the given
 * units, unless absolute places it at the offset.
 */
public class Params {
    public int mode;
    public Color2 color;
    public boolean absolute;
    public double offsetX;
    public int offsetXUnit;
    public double offsetY;
    public int offsetYUnit;
}
