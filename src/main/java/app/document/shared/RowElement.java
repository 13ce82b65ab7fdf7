package app.document.shared;

/** A table row; its CellElements are added in order. */
public final class RowElement extends ElementContainer {
}
