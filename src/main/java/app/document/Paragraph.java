package app.document;

/**
 * The paragraph node of a document tree (node type 8). It holds the runs and inline nodes of one
 * paragraph, with its own paragraph properties and the properties of its end mark.
 */
public class Paragraph extends Container<Node2> {

    public Paragraph(Document2 document) {
        super(document);
    }

    @Override
    public int getNodeType() {
        return 8;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() != 8;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitForResult(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitForAction(this);
    }
}
