/*
 * A TableCellGroup whose createInstance returns a new, empty ChildNode.
 */
package app.document;

public final class ChildNode extends TableCellGroup {
    @Override
    public final LayoutNode3 createInstance() {
        return new ChildNode();
    }
}
