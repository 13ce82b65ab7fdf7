package app.document;

public final class ChildNode extends TableCellGroup {
    /**
     * Returns a new, empty ChildNode; nothing from this instance is copied.
     */
    @Override
    public final LayoutElement newInstance() {
        return new ChildNode();
    }
}
