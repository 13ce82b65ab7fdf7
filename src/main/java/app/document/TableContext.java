package app.document;

/**
 * Plain field holder with no behavior of its own.
 */
public final class TableContext extends ItemHolder2 {
    public DataPoint[] cells;
    public Definition[] rows;
    public RenderContext model;
    public ShapeStyle state;
    public PropertyHolder layout;
    public boolean merged;
}
