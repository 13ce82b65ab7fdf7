package app.document;

import app.document.shared.ElementContainer;
import app.document.shared.ListElement;
import app.document.shared.ListItemElement;

/**
 * The lists ExpressionEmitter has open: the container new top-level lists go into, the innermost
 * open list, its current item and the nesting depth (-1 while no list is open, 0 for a top-level
 * list).
 */
public final class ListTracker {
    public final ElementContainer root;
    public ListElement current;
    public ListItemElement item;
    public int level = -1;

    public ListTracker(ElementContainer root) {
        this.root = root;
    }

    /** Closes every open list; the next list paragraph starts a new top-level list. */
    public final void reset() {
        current = null;
        item = null;
        level = -1;
    }
}
