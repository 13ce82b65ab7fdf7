package app.document;

/**
 * An entry of the element stack the block renderer reads; flags holds the entry's outline level.
 */
public final class ElementEntry {
    public int flags;
}
