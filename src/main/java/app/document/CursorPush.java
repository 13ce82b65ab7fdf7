package app.document;

/**
 * A cursor LayoutBuilder pushes on its walker's cursor stack to walk a linked range (the event
 * from a start node to an end node) before going on. Nothing in the tree pops it yet.
 */
public final class CursorPush {
    public final Event event;

    public CursorPush(Event event) {
        this.event = event;
    }
}
