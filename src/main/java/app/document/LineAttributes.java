package app.document;

/** How a line of a grouped layout shows: whether it is active, whether collapsed, and its kind. */
public class LineAttributes {
    public boolean active;
    public boolean collapsed;
    public int kind;
}
