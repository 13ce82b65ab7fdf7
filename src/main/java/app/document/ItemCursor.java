package app.document;

/**
 * Walks the edges of a layout in document order (a box, then its children, then what follows it),
 * from first on. moveTo places the cursor on an edge; next() hands out the edges after it one by
 * one.
 */
public final class ItemCursor {
    /** The first edge of the walk, handed out first when the cursor stands on nothing yet. */
    public final Edge first;
    /** The edge the cursor stands on; null before the first edge. */
    public Edge current;

    public ItemCursor(Edge first) {
        this.first = first;
    }

    public void moveTo(Edge item) {
        this.current = item;
    }

    public boolean hasNext() {
        return following(current) != null;
    }

    public Edge next() {
        Edge edge = following(current);
        if (edge == null) {
            throw new java.util.NoSuchElementException();
        }
        current = edge;
        return edge;
    }

    /** The edge after edge in document order; first when edge is null. */
    private Edge following(Edge edge) {
        if (edge == null) {
            return first;
        }
        if (edge instanceof ContainerBox && ((ContainerBox) edge).firstChild != null) {
            return ((ContainerBox) edge).firstChild;
        }
        while (edge != null) {
            Edge sibling = edge.getNextSibling();
            if (sibling != null) {
                return sibling;
            }
            edge = edge.getParent();
        }
        return null;
    }
}
