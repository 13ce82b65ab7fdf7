package app.document;

/**
 * The layout box: an edge that holds a run of child edges, firstChild to lastChild along their
 * next/prev chain.
 */
public abstract class ContainerBox extends Edge {

    public Edge firstChild;
    public Edge lastChild;

    /** Links child in after the current last child and makes this box its parent. */
    public void addChild(Edge child) {
        child.ensureDetached();
        if (lastChild != null && child != lastChild.next) {
            child.prev = lastChild;
            child.next = lastChild.next;
            if (lastChild.next != null) {
                lastChild.next.prev = child;
            }
            lastChild.next = child;
        }
        child.setParent(this);
        if (firstChild == null) {
            firstChild = child;
        }
        lastChild = child;
    }

    /** Takes child out of this box's run, keeping its flow links; dispose also unlinks it. */
    public void removeChild(Edge child, boolean dispose) {
        if (child == firstChild) {
            firstChild = child == lastChild ? null : child.next;
        }
        if (child == lastChild) {
            lastChild = firstChild == null ? null : child.prev;
        }
        child.setParent(null);
        if (dispose) {
            if (child.prev != null) {
                child.prev.next = child.next;
            }
            if (child.next != null) {
                child.next.prev = child.prev;
            }
            child.prev = null;
            child.next = null;
        }
    }

    public void appendChild(Edge child) {
        addChild(child);
    }

    /** A box is empty while it holds no child edge. */
    @Override
    public boolean isEmpty() {
        return firstChild == null;
    }

    /** The box still has re-layout bits pending: it is not laid out yet. */
    public boolean isPending() {
        return dirtyFlags != 0;
    }

    /** The box is marked for re-layout with flags (BlockBox2 also drops its pending floats). */
    public boolean resetFlags(int flags) {
        return setDirtyFlags(flags);
    }

    /** The hook LayoutNode3 calls through getHandler: the edge becomes this box's child. */
    public void attach(Edge edge) {
        addChild(edge);
    }

    /** The box's child edges, firstChild to lastChild along their next chain, in that order. */
    public java.util.ArrayList<Edge> children() {
        java.util.ArrayList<Edge> list = new java.util.ArrayList<Edge>();
        for (Edge child = firstChild; child != null; child = child.next) {
            list.add(child);
            if (child == lastChild) {
                break;
            }
        }
        return list;
    }
}
