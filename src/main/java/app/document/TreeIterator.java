package app.document;

/**
 * Walks layout items forward along their flow chain (Edge.next). A new iterator stands before
 * its first item; reset places it on a given item, so that next returns the items after it.
 * ColumnLayout2.hasAncestorOfKind copies the iterator its layer hands out and walks on from its
 * section item.
 */
public final class TreeIterator {
    /** The item a fresh walk starts with. */
    public Edge first;
    /** The item the iterator stands on, or null before the first. */
    public Edge current;

    public TreeIterator(Edge first) {
        this.first = first;
    }

    /** A copy of source, standing where it stands. */
    public TreeIterator(TreeIterator source) {
        this.first = source.first;
        this.current = source.current;
    }

    /** Places the iterator on item; null puts it back before the first item. */
    public final void reset(Edge item) {
        this.current = item;
    }

    public final boolean hasMore() {
        return (current == null ? first : current.next) != null;
    }

    /** Steps to the next item and returns it, or null at the end. */
    public final Edge next() {
        Edge following = current == null ? first : current.next;
        if (following != null) {
            current = following;
        }
        return following;
    }
}
