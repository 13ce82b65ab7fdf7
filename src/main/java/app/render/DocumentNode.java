package app.render;

/**
 * The root of a rendered document's tree. Its children are visited first and visitDocument last,
 * so a visitor that gathers from the tree (MergeFieldCollector) has gathered everything when the
 * root is reached.
 */
public class DocumentNode extends Container {
    @Override
    public void accept(Visitor4 visitor) {
        super.accept(visitor);
        visitor.visitDocument(this);
    }
}
