package app.document;

import java.util.ArrayList;

/**
 * The solved offsets of one table row (TableSolver.rowInfos): the offset of each cell in order,
 * and of the row's start and end. LayoutBlock writes them back to the row and its cells once a
 * solver pass succeeds. Nothing in the tree creates it yet.
 */
public final class LayoutRowInfo {
    public final ArrayList<Position> cells = new ArrayList<>();
    public Position start;
    public Position end;

    /** A solved position: its offset. */
    public static final class Position {
        public int offset;
    }
}
