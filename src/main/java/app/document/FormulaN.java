package app.document;

/**
 * The line entry of a shape style: the index of the theme's line style, and the colour entries
 * and dash ids that BaseShape picks by position, wrapping round when the position passes the end.
 */
public final class FormulaN {
    public int index;
    public FieldBuilder[] entries;
    public int[] dashIds;
}
