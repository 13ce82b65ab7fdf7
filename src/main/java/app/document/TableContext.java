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

    /** The relationships of the data model part it was read from; null when it had none. */
    public app.document.common.RelationshipList relationships;

    /** Whether the data model part has any relationship. */
    public final boolean hasRelationships() {
        return relationships != null && relationships.iterator().hasNext();
    }
}
