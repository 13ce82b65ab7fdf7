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

}
