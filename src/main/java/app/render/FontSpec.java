package app.render;

/**
 * What a font is asked for by besides its name and style: a weight (0 any) and a charset (-1 or 0
 * any); a text run's font also carries its size and the scale applied to that size (1 unscaled).
 */
public class FontSpec {
    public int weight;
    public int charset = -1;
    public float size;
    public float fontScale = 1f;

    public FontSpec(int weight, int charset) {
        this.weight = weight;
        this.charset = charset;
    }
}
