package app.document;

import java.util.ArrayList;

/**
 * An element of the XHTML output tree: its tag name, the kind the element writer opened it with
 * (XhtmlDocumentWriter keeps it as the frame kind; 4 marks a wrapper div), and its child nodes in
 * order. A child's owner and parent are the element that holds it, and next links it to the
 * child after it. Fixups move children between elements before the tree is written.
 */
public class LayoutBox2 extends FieldNode3 {

    /** The child nodes of an element, in document order. */
    public static final class Children {
        private final LayoutBox2 element;
        private final ArrayList<FieldNode3> nodes = new ArrayList<FieldNode3>();

        Children(LayoutBox2 element) {
            this.element = element;
        }

        public int getCount() {
            return nodes.size();
        }

        public FieldNode3 getAt(int index) {
            return nodes.get(index);
        }

        /** Position of node among the children, or -1. */
        public int indexOf(FieldNode3 node) {
            return nodes.indexOf(node);
        }

        public void addNode(FieldNode3 node) {
            insertNode(nodes.size(), node);
        }

        /** Puts node at index, taking it out of the element that held it before. */
        public void insertNode(int index, FieldNode3 node) {
            if (node.owner != null) {
                node.owner.children.removeNode(node);
            }
            nodes.add(index, node);
            node.owner = element;
            node.parent = element;
            relink(index - 1);
            relink(index);
        }

        public void removeNode(FieldNode3 node) {
            int index = nodes.indexOf(node);
            if (index < 0) {
                return;
            }
            nodes.remove(index);
            node.owner = null;
            node.parent = null;
            node.next = null;
            relink(index - 1);
        }

        /** Points the child at index to the one after it. */
        private void relink(int index) {
            if (index >= 0 && index < nodes.size()) {
                nodes.get(index).next = index + 1 < nodes.size() ? nodes.get(index + 1) : null;
            }
        }
    }

    public String tagName;

    public int kind;

    public final Children children = new Children(this);

    /** The element's attributes (class, style, id ...), written in the order they were added. */
    public final AttributeList attributes = new AttributeList();

    public LayoutBox2(String tagName, int kind) {
        this.tagName = tagName;
        this.kind = kind;
    }

    /** A new element with the same tag and kind and no children. */
    public LayoutBox2 cloneEmpty() {
        return new LayoutBox2(tagName, kind);
    }

    /** Writes the element with its children in order. */
    @Override
    public void accept(XhtmlDocumentWriter writer) {
        writer.pushElement(tagName, kind);
        attributes.applyAll(writer);
        for (int i = 0; i < children.getCount(); i++) {
            children.getAt(i).accept(writer);
        }
        writer.closeTop();
    }
}
