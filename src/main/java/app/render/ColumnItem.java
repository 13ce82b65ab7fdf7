package app.render;

/** An item a segment collects into a column's list (Segment.collectItems). */
public interface ColumnItem {
}
