package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A live list of the nodes of one type (0: of every type), or those a filter picks, under a root:
 * its direct children, or with deep every node below it, in document order. Each call reads the
 * tree as it is then.
 */
public class NodeList3<T> implements Iterable<T> {
    public final Node2 root;
    public final int nodeType;
    public final boolean deep;
    /** Picks the nodes instead of nodeType when set. */
    public final NodeFilter filter;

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

    @Override
    public Iterator<T> iterator() {
        return getList().iterator();
    }
}
