package app.document;

/**
 * An item OrderComparator puts in order: only its sort key decides its place.
 */
public abstract class SortableItem {
    public double sortKey;
}
