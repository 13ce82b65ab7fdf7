package app.document;

/**
 * A cursor LayoutBuilder pushes on its walker's cursor stack to walk a linked range (the event
 * from a start node to an end node) before going on; NodeWalker pops it when the range is done.
 */
public final class CursorPush {
    public final Event event;

    public CursorPush(Event event) {
        this.event = event;
    }

    /** The cursor over the range; null until the walker's first advance starts it at the range start. */
    public NodeTraverser cursor;

    /**
     * A mark LayoutBuilder keeps on the walker's root entry and clears when it resets the walk;
     * nothing in the tree sets it yet.
     */
    public Object marker;
}
