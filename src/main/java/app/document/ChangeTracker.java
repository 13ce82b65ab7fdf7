package app.document;

import app.render.OrderedSet;

/**
 * A parse node that tracks changes: GroupNode hands it the pending changes to add its own to, and
 * does not visit its children. Nothing in the tree implements it yet.
 */
public interface ChangeTracker {
    void track(OrderedSet<ChangeEntry> pendingChanges);
}
