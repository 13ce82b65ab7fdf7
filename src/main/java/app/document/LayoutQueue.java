package app.document;

import java.util.ArrayList;

/**
 * A document's queue of embedded items waiting to be laid out on their own (LineBreaker2.skipNode
 * adds an EmbeddedNode instead of adding its width to the line, then flushes). Each item is queued
 * once; flush lays the queued items out in the order they came, with no width limit, and empties
 * the queue.
 */
public final class LayoutQueue {
    /** The budget meaning "no limit", as LayoutContext2 reads it. */
    private static final int NO_LIMIT = 1073741823;

    public final ArrayList<EmbeddedNode> pending = new ArrayList<>();
    public LayoutContext2 context = new LayoutContext2();

    public final void add(EmbeddedNode node) {
        if (!this.pending.contains(node)) {
            this.pending.add(node);
        }
    }

    public final void flush() {
        while (!this.pending.isEmpty()) {
            EmbeddedNode node = this.pending.remove(0);
            this.context.layout(node, NO_LIMIT, true, false);
        }
    }
}
