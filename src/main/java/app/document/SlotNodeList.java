package app.document;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The child list of a slot-tree node (SlotParent): walking it, and taking a child out.
 */
public final class SlotNodeList {
    private SlotNodeList() {
    }

    /**
     * Unlinks the node from its parent's children; its own children go with it.
     */
    public static void detach(SlotNode node) {
        SlotParent parent = node.parent;
        SlotNode next = node.leftSibling;
        SlotNode previous = node.rightSibling;
        if (previous != null) {
            previous.leftSibling = next;
        } else if (parent != null) {
            parent.firstChild = next;
        }

        if (next != null) {
            next.rightSibling = previous;
        } else if (parent != null) {
            parent.lastChild = previous;
        }

        node.leftSibling = null;
        node.rightSibling = null;
        node.parent = null;
    }

    /**
     * The children of a node, first to last. The next child is read before one is handed out, so
     * the one handed out may be detached.
     */
    public static final class ChildIterator implements Iterator<SlotNode> {
        public SlotNode following;

        public ChildIterator(SlotParent parent) {
            this.following = parent.firstChild;
        }

        @Override
        public boolean hasNext() {
            return following != null;
        }

        @Override
        public SlotNode next() {
            SlotNode node = following;
            if (node == null) {
                throw new NoSuchElementException();
            }
            following = node.leftSibling;
            return node;
        }
    }
}
