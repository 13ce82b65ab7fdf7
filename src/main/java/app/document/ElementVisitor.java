package app.document;

/**
 * Visits the document nodes of the node types it is made for while entry content is rebuilt.
 * Made with one type it visits each container of that type a child is added to; made with a
 * begin and an end type (23 and 24 for field markers) it visits the two markers of a range in
 * order. finish runs once after the last node.
 */
public abstract class ElementVisitor {
    public final int[] nodeTypes;

    public ElementVisitor(int... nodeTypes) {
        this.nodeTypes = nodeTypes;
    }

    public abstract void visit(Node2 node);

    /**
     * The begin marker is visited before the end marker, so a visitor can pair them.
     */
    public void visitRange(Node2 start, Node2 end) {
        visit(start);
        visit(end);
    }

    /**
     * A container of one of the visitor's types is visited once a child is added to it; other
     * containers are left alone.
     */
    public void onChildAdded(Node2 container, Node2 item) {
        int type = container.getNodeType();
        for (int nodeType : nodeTypes) {
            if (nodeType == type) {
                visit(container);
                return;
            }
        }
    }

    public void finish() {
    }
}
