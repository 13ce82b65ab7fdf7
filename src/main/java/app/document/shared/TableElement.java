package app.document.shared;

/** A table with the identifier of its table style; its RowElements are added in order. */
public final class TableElement extends ElementContainer {
    public final int styleId;

    public TableElement(int styleId) {
        this.styleId = styleId;
    }
}
