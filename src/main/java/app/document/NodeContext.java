package app.document;

/**
 * A document visitor that can tell tab characters from other runs (TabbedNode.accepts asks it to
 * resolve a tab). A visitor that does not handle tabs visits them as runs. Nothing in the tree
 * subclasses it yet.
 */
public abstract class NodeContext extends DocumentVisitor {

    /** The visit action for a tab: 0 continues, 1 skips, 2 stops the walk. */
    public int resolve(TabbedNode tab) {
        return visitRun(tab);
    }
}
