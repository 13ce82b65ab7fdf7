package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The children of an HTML element, in order. add links the node to its owner and to its previous
 * sibling, and every change raises version, which HtmlElement compares to know when its cached
 * child elements are stale.
 */
public final class ChildNodeList implements Iterable<DomNode> {
    public final HtmlElement owner;
    public long version;
    private final ArrayList<DomNode> nodes = new ArrayList<>();

    public ChildNodeList(HtmlElement owner) {
        this.owner = owner;
    }

    public int getCount() {
        return nodes.size();
    }

    public DomNode get(int index) {
        return nodes.get(index);
    }

    /** Appends node as the last child of the owner. */
    public void add(DomNode node) {
        DomNode last = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
        node.parent = owner;
        node.previousSibling = last;
        node.nextSibling = null;
        if (last != null) {
            last.nextSibling = node;
        }
        nodes.add(node);
        version++;
    }

    @Override
    public Iterator<DomNode> iterator() {
        return nodes.iterator();
    }
}
