package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A live list of the nodes of one type (0: of every type), or those a filter picks, under a root:
 * its direct children, or with deep every node below it, in document order. Each call reads the
 * tree as it is then.
 */
public class NodeList3<T> implements Iterable<T>, Visitable {
    public final Node2 root;
    public final int nodeType;
    public final boolean deep;
    /** Picks the nodes instead of nodeType when set. */
    public final NodeFilter filter;
    /** The walk position of seek/nextNode: root before the first node. */
    private Node2 position;

    public NodeList3(Node2 root, int nodeType, boolean deep) {
        this.root = root;
        this.nodeType = nodeType;
        this.deep = deep;
        this.filter = null;
    }

    public NodeList3(Node2 root, NodeFilter filter, boolean deep) {
        this.root = root;
        this.nodeType = -1;
        this.deep = deep;
        this.filter = filter;
    }

    /** The matching nodes, in document order. */
    @SuppressWarnings("unchecked")
    public ArrayList<T> getList() {
        ArrayList<T> list = new ArrayList<>();
        if (root != null) {
            collect(root, (ArrayList<Object>) list);
        }
        return list;
    }

    private void collect(Node2 parent, ArrayList<Object> list) {
        for (Node2 child = parent.getFirstChild(); child != null; child = child.nextSibling) {
            if (filter != null ? filter.accepts(child) : nodeType == 0 || child.getNodeType() == nodeType) {
                list.add(child);
            }
            if (deep) {
                collect(child, list);
            }
        }
    }

    public int getCount() {
        return getList().size();
    }

    /** The node at index; an index outside the list throws IndexOutOfBoundsException. */
    public T get(int index) {
        return getList().get(index);
    }

    /**
     * The node at index, a negative index counting from the end (-1 is the last); null when the
     * list holds no node there, as Container.findChildAt answers.
     */
    public T itemAt(int index) {
        ArrayList<T> list = getList();
        int position = index < 0 ? list.size() + index : index;
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public Object getItem(int index) {
        return get(index);
    }

    public Object[] toArray() {
        return getList().toArray();
    }

    /** Takes every matching node out of the tree. */
    public void clear() {
        for (T node : getList()) {
            ((Node2) node).remove();
        }
    }

    /** The position before the first node of the list. */
    @Override
    public Node2 getRoot() {
        return root;
    }

    @Override
    public Node2 seek(Node2 node) {
        position = node;
        return node;
    }

    /**
     * The first matching node after the position, in document order under root; null past the
     * last. The position does not move.
     */
    @Override
    public Node2 nextNode() {
        if (root == null) {
            return null;
        }
        Node2 node = position == null ? root : position;
        while ((node = following(node)) != null) {
            if (filter != null ? filter.accepts(node) : nodeType == 0 || node.getNodeType() == nodeType) {
                return node;
            }
        }
        return null;
    }

    /** The node after node in the walk: its first child (deep lists only), else the next sibling of it or an ancestor below root. */
    private Node2 following(Node2 node) {
        if (node == root || deep) {
            Node2 child = node.getFirstChild();
            if (child != null) {
                return child;
            }
        }
        while (node != root && node != null) {
            if (node.nextSibling != null) {
                return node.nextSibling;
            }
            node = deep ? node.getParentNode() : null;
        }
        return null;
    }

    @Override
    public Iterator<T> iterator() {
        return getList().iterator();
    }
}
