/*
 * A non-leaf layout node that stores the kind code passed at construction and the first and last
 * child edges set through its setters. The constructor sets no edges, so both stay null until
 * setFirstChild and setLastChild are called. Building delegates to buildSubtree with the given
 * context.
 */
package app.document;

public final class ColumnContainer extends AbstractLayoutNode {
    public int kind;
    public Edge firstChild;
    public Edge lastChild;
    
    public ColumnContainer(final NodeOwner owner, final int kind) {
        super(owner);
        this.kind = kind;
    }
    
    @Override
    public final int getKind() {
        return this.kind;
    }
    
    @Override
    public final boolean isLeaf() {
        return false;
    }
    
    @Override
    public final InlineNode buildNode(final BuildContext walker) {
        return buildSubtree(walker);
    }
    
    @Override
    public final void setFirstChild(final Edge child) {
        this.firstChild = child;
    }
    
    @Override
    public final void setLastChild(final Edge child) {
        this.lastChild = child;
    }
    
    @Override
    public final Edge getFirstChild() {
        return this.firstChild;
    }
    
    @Override
    public final Edge getLastChild() {
        return this.lastChild;
    }
}
