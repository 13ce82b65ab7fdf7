package app.document;

/**
 * An item a page's deferred list holds back (DeferredList.pending): PageLayoutEngine places pending
 * items in order up to the first fixed one. Nothing in the tree creates it yet.
 */
public final class DeferredItem {
    public boolean fixed;

    public boolean isFixed() {
        return fixed;
    }
}
