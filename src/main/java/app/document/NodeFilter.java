package app.document;

import java.util.ArrayList;

/**
 * Picks nodes by type: as a test of single nodes (accepts), or walking a range and keeping the
 * nodes of its types that accept() takes. Without types it takes every type; an empty list takes
 * none.
 */
public class NodeFilter extends NodeIterator3 {
    public int[] nodeTypes;

    /** A filter used only to test nodes; it has no range to walk. */
    public NodeFilter() {
        super(null);
    }

    public NodeFilter(Event range, int... nodeTypes) {
        super(range);
        this.nodeTypes = nodeTypes;
    }

    /** The nodes of the range whose type is one of types, in document order. */
    public static ArrayList<Node2> collect(Event range, int... types) {
        return new NodeFilter(range, types).run();
    }

    public boolean accepts(Node2 node) {
        if (nodeTypes == null) {
            return true;
        }
        for (int type : nodeTypes) {
            if (node.getNodeType() == type) {
                return true;
            }
        }
        return false;
    }

    /** Decides on current(), a node of the filter's types; the base takes each one. */
    public boolean accept() {
        return true;
    }

    /** True when every type the filter takes is a line-break kind; false without types. */
    public boolean isLineBreakOnly() {
        if (nodeTypes == null || nodeTypes.length == 0) {
            return false;
        }
        for (int type : nodeTypes) {
            if (!WordMlWriter.isLineBreakKind(type)) {
                return false;
            }
        }
        return true;
    }

    /** Walks the whole range and answers the nodes taken. */
    public ArrayList<Node2> run() {
        ArrayList<Node2> found = new ArrayList<>();
        if (range == null) {
            return found;
        }
        while (hasNext()) {
            Node2 node = nextNode();
            if (accepts(node) && accept()) {
                found.add(node);
            }
        }
        return found;
    }
}
