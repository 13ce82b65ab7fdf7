package app.document;

/**
 * Plain holder of layout state. Callers set every field.
 */
public class LayoutBox {

    public LayoutStyle style = new LayoutStyle();

    public int level;
    public int index;

    public double weight;

    public boolean visible;
    public boolean locked;

    /** The first item laid out in the box (a text frame's content box holds its LineBox here). */
    public LayoutItem firstChild;

}
