/*
 * Wraps an optional ChartDataRef. getSettings returns its cache, or null when no node is set, and
 * copy clones the holder and replaces the node with node.copy().
 */
package app.document;

public final class NodeHolder implements Cloneable {
    public ChartDataRef node;

    public final ItemCollection4 getSettings() {
        if (this.node != null) {
            return this.node.cache;
        }
        return null;
    }

    public final NodeHolder copy() {
        NodeHolder nodeHolder;
        try {
            nodeHolder = (NodeHolder) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.node != null) {
            nodeHolder.node = this.node.copy();
        }
        return nodeHolder;
    }
}
