package app.document;

/**
 * Spreads a width change over a run of table columns while a table is sized
 * (ShapeSizeCalculator.adjustToTarget's growth path).
 */
public final class ColumnResizer {
    private ColumnResizer() {
    }

    /**
     * Adds amount (which may be negative) to the columns from start (inclusive) to end
     * (exclusive) that the mode picks: 0 every column, 1 every column without a percentage width,
     * 2 the flexible ones (neither percentage nor fixed). Each picked column takes a share in
     * proportion to its current width, or an equal share when they are all zero wide; the last
     * picked column takes what rounding leaves, so the widths grow by exactly amount. When the
     * mode picks no column, every column of the run takes part. The reading of the mode numbers
     * is the project's own choice.
     */
    public static void distribute(ColumnList columns, int start, int end, int amount, int mode) {
        if (amount == 0 || start >= end) {
            return;
        }
        int picked = 0;
        long totalWidth = 0;
        for (int i = start; i < end; i++) {
            if (picks(columns.get(i), mode)) {
                picked++;
                totalWidth += Math.max(0, columns.get(i).width);
            }
        }
        if (picked == 0) {
            mode = 0;
            for (int i = start; i < end; i++) {
                picked++;
                totalWidth += Math.max(0, columns.get(i).width);
            }
        }
        int given = 0;
        int seen = 0;
        for (int i = start; i < end; i++) {
            TableColumn column = columns.get(i);
            if (!picks(column, mode)) {
                continue;
            }
            seen++;
            int share;
            if (seen == picked) {
                share = amount - given;
            } else if (totalWidth > 0) {
                share = (int) (Math.max(0, column.width) * (long) amount / totalWidth);
            } else {
                share = amount / picked;
            }
            given += share;
            column.setWidth(Math.max(0, column.width + share));
        }
    }

    private static boolean picks(TableColumn column, int mode) {
        switch (mode) {
            case 1:
                return !column.percentWidth;
            case 2:
                return column.isFlexible();
            default:
                return true;
        }
    }
}
