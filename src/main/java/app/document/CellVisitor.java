package app.document;

/**
 * Visits the cells of a table by index onto a target property map (CellPainter paints each cell's
 * format onto it). Nothing in the tree makes or drives a visitor yet.
 */
public abstract class CellVisitor {
    public Table table;
    public PropertyMap target;

    public abstract void paintCell(int i);

    /** The table visited: its cells by index (null for an empty cell). */
    public static final class Table {
        public CellRecord[] cells;
    }
}
