/*
 * Node of kind 37 that rejects every child. It returns 1 for both the visit action and the visit
 * result, and always accepts a visitor.
 */
package app.document;

public final class StubVisitor extends Container<Node2> {
    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return 1;
    }

    @Override
    public boolean acceptsChild(Node2 n) {
        return false;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return 1;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return true;
    }

    @Override
    public int getKind() {
        return 37;
    }
}
