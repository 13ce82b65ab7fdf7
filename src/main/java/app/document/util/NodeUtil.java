package app.document.util;

import app.document.Pass2;
import app.document.TableGridSnapshot;

/**
 * Node helpers for the layout visitor.
 */
public final class NodeUtil {
    private NodeUtil() {
    }

    /**
     * A table needs its grid rebuilt while it holds no grid snapshot (attribute 5107) with column
     * widths: DocumentLayoutVisitor.visitTableEnd then builds the grid and stores the snapshot.
     */
    public static boolean needsGridRebuild(Pass2 table) {
        TableGridSnapshot snapshot = (TableGridSnapshot) table.getFormat().fetchAttribute(5107);
        return snapshot == null || snapshot.columnWidths == null || snapshot.columnWidths.size == 0;
    }
}
