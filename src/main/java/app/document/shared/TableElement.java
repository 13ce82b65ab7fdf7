package app.document.shared;

/** A table, named by its table style; its RowElements are added in order. */
public final class TableElement extends ElementContainer {
    public final String styleId;

    public TableElement(String styleId) {
        this.styleId = styleId;
    }
}
