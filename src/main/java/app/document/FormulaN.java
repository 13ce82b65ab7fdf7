package app.document;

/**
 * The line or area entry of a BaseShape preset style: the index of the theme's line or fill style,
 * and the colour entries and (for a line) dash ids that BaseShape picks by position, wrapping round
 * when the position passes the end.
 */
public class FormulaN {
    public int index;
    public FieldBuilder[] entries;
    public int[] dashIds;
    /** The line width the preset sets; zero or less keeps the theme line's own width. */
    public double size;
}
