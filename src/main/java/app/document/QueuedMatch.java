package app.document;

/**
 * A match queued on a layout node (AbstractLayoutNode.enqueue) with the stack index it was found
 * at; draining the queue hands each match, first in first out, to its target. Nothing in the tree
 * creates it yet.
 */
public final class QueuedMatch {
    public int stackIndex;
    public Target target;

    /** What a queued match is processed by. */
    public interface Target {
        void process(QueuedMatch match);
    }
}
