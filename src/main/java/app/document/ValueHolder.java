package app.document;

/**
 * The link from a property store to the store that holds its defaults (a shared default table or
 * a template's store). The store is held by reference, so changes to it are seen through the link.
 */
public final class ValueHolder implements ChainedNode {
    public final PropertyBase store;

    public ValueHolder(PropertyBase store) {
        this.store = store;
    }

    @Override
    public final PropertyBase getType() {
        return this.store;
    }

    /** A copied store keeps the same defaults. */
    @Override
    public final ChainedNode next() {
        return this;
    }
}
