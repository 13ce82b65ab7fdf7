package app.render;

/**
 * A brush of an EMF object table; index is its slot in the table.
 */
public abstract class Brush {
    public int index;
}
