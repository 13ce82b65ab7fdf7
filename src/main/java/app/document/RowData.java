package app.document;

/** What a laid-out table row (RowNode.data) holds of its source row; DocumentRenderer only reads it out. */
public final class RowData {
}
