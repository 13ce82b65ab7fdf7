package app.document;

import java.util.ArrayDeque;

/**
 * Walks the nodes LayoutBuilder lays out in document order, each node met twice (on the way in
 * and on the way out). The walk runs over a stack of ranges: the root range it is made with, and
 * the ranges LayoutBuilder pushes on top (moved revision nodes, a deferred node's linked range),
 * which are walked first. A range that is done is popped and the walk goes on in the one below;
 * the root range is never popped.
 */
public final class NodeWalker {
    public final ArrayDeque<CursorPush> cursors = new ArrayDeque<>();

    public NodeWalker(Event range) {
        cursors.push(new CursorPush(range));
    }

    /** The entry of the range the walker was made with, at the bottom of the stack. */
    public final CursorPush rootEntry() {
        return cursors.peekLast();
    }

    /** The cursor of the innermost range; null while that range has not been started. */
    public final NodeTraverser current() {
        return cursors.peek().cursor;
    }

    /**
     * Steps to the next visit: a range just pushed starts at its first node, a range that is done
     * is popped and the one below steps on. False when the root range is done. The flag is the
     * value LayoutBuilder passes (true to start and to step over skipped nodes, false after it
     * emitted a box); no caller shows that it selects anything else, so every call steps to the
     * next visit.
     */
    public final boolean advance(boolean flag) {
        while (true) {
            if (step(cursors.peek())) {
                return true;
            }
            if (cursors.size() <= 1) {
                return false;
            }
            cursors.pop();
        }
    }

    /** Moves the entry's cursor one visit on within its range; false when the range is done. */
    private static boolean step(CursorPush entry) {
        Event range = entry.event;
        NodeTraverser cursor = entry.cursor;
        if (cursor == null) {
            if (range.isEmpty()) {
                return false;
            }
            cursor = NodeTraverser.at(range.start.node);
            entry.cursor = cursor;
            if (range.start.inclusive) {
                return true;
            }
            // A start that is not taken in begins after the start node.
            cursor.skipNode();
        } else if (cursor.current == range.end.node && cursor.isClosingVisit()) {
            return false;
        }
        if (!cursor.moveNext(null, true, true, true, false, true)) {
            return false;
        }
        // An end that is not taken in stops before the end node.
        return range.end.inclusive || cursor.current != range.end.node || cursor.isClosingVisit();
    }
}
