package app.document;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Where content comes from: a node of a document (a content control's source, XmlUtil.loadChildren;
 * a run's source, LineFitter3) or the range of a field entry (TableOfAuthoritiesField). As a Combiner
 * in a field context, a SourceNode made with clipToRange passes on only copies of nodes that lie in
 * its range; the copies of other nodes are dropped (null), the way EntryBuilder skips a null copy.
 */
public class SourceNode implements Combiner {

    /** The source node: the given node, or the node that holds both ends of the range. */
    public final Node2 node;

    /** The source range, or null for a plain node. */
    public final Event range;

    /** Copies of nodes outside the range are dropped. */
    public final boolean clipToRange;

    /** The nodes of the range, collected on first use. */
    private Set<Node2> rangeNodes;

    public SourceNode(Node2 node) {
        this.node = node;
        this.range = null;
        this.clipToRange = false;
    }

    public SourceNode(Event range, boolean clipToRange) {
        this.node = range == null ? null : range.commonNode();
        this.range = range;
        this.clipToRange = clipToRange;
    }

    /**
     * The index-th node of the given node type under the source node (among its descendants with
     * deep set), as a SourceContainer; null when there is none or it holds no children.
     */
    public SourceNode find(int nodeType, int index, boolean deep) {
        if (!(node instanceof Container)) {
            return null;
        }
        Node2 found = ((Container<?>) node).findChildAt(nodeType, index, deep);
        return found instanceof Container ? new SourceContainer((Container<?>) found) : null;
    }

    /** The source node's children as a walkable sequence; a leaf node gives an empty one. */
    public Visitable getChildren() {
        if (node instanceof Container) {
            return (Container<?>) node;
        }
        final Node2 leaf = node;
        return new Visitable() {
            @Override
            public Node2 getRoot() {
                return leaf;
            }

            @Override
            public Node2 nextNode() {
                return null;
            }
        };
    }

    /** Whether original lies in the source range (always, without a range). */
    public boolean contains(Node2 original) {
        if (range == null) {
            return true;
        }
        if (range.isEmpty()) {
            return false;
        }
        if (rangeNodes == null) {
            Set<Node2> nodes = Collections.newSetFromMap(new IdentityHashMap<Node2, Boolean>());
            NodeIterator3 walker = new NodeIterator3(range);
            while (walker.moveNext(true, true)) {
                if (walker.current() != null) {
                    nodes.add(walker.current());
                }
            }
            rangeNodes = nodes;
        }
        return rangeNodes.contains(original);
    }

    @Override
    public Node2 combine(Node2 original, Node2 current, boolean deep, CopyOptions options) {
        if (current == null || !clipToRange || original == null) {
            return current;
        }
        return contains(original) ? current : null;
    }
}
