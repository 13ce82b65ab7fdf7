package app.document;

/**
 * What NameResolver knows of one bookmark name: the node that starts the bookmark (type 9) and
 * the one that ends it (type 10); either is null until the walk has met it.
 */
public final class Binding {
    public ListLevelNode nameRef;
    public EndNode rangeRef;
}
