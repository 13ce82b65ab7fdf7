package app.document;

import java.util.function.Predicate;

/**
 * Finds line items in the box tree. LayoutBox4.collectFragments walks a box's note references
 * with findNext from the box's content head.
 */
public final class NodeFinder {

    private NodeFinder() {
    }

    /**
     * The first note reference (BoxItem) after from in document order (before it when forward is
     * false) that the filter accepts (any with a null filter). The walk enters child boxes and stays
     * inside the nearest box enclosing from whose type has a bit of scopeMask (the whole tree when
     * none does). Null when there is none.
     */
    public static BoxItem findNext(Edge from, boolean forward, int scopeMask, Predicate<BoxItem> filter) {
        ContainerBox scope = from.getAncestor(scopeMask);
        Edge edge = forward ? stepForward(from, scope) : stepBackward(from, scope);
        while (edge != null) {
            if (edge instanceof BoxItem && (filter == null || filter.test((BoxItem) edge))) {
                return (BoxItem) edge;
            }
            edge = forward ? stepForward(edge, scope) : stepBackward(edge, scope);
        }
        return null;
    }

    /** The edge after edge in pre-order (a box's children follow the box), within scope. */
    private static Edge stepForward(Edge edge, ContainerBox scope) {
        if (edge instanceof ContainerBox && ((ContainerBox) edge).firstChild != null) {
            return ((ContainerBox) edge).firstChild;
        }
        Edge current = edge;
        while (current != null && current != scope) {
            ContainerBox parent = current.getParent();
            if (parent == null) {
                return null;
            }
            if (current != parent.lastChild && current.next != null) {
                return current.next;
            }
            current = parent;
        }
        return null;
    }

    /** The edge before edge in pre-order (the last descendant of the previous sibling), within scope. */
    private static Edge stepBackward(Edge edge, ContainerBox scope) {
        if (edge == scope) {
            return null;
        }
        ContainerBox parent = edge.getParent();
        if (parent == null) {
            return null;
        }
        if (edge == parent.firstChild || edge.prev == null) {
            return parent == scope ? null : parent;
        }
        Edge last = edge.prev;
        while (last instanceof ContainerBox && ((ContainerBox) last).lastChild != null) {
            last = ((ContainerBox) last).lastChild;
        }
        return last;
    }
}
