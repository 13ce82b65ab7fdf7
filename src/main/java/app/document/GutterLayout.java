package app.document;

/**
 * The column geometry of a section, made by ColumnLayout2.buildColumnParams from its
 * ColumnParams. Edges are numbered 0 leading, 1 middle (the columns) and 2 trailing; the gaps are
 * the gutters before and after the columns.
 */
public final class GutterLayout {
    public final ColumnParams params;
    /** The gutter before the columns (ColumnParams.gutterBefore). */
    public final int startGap;
    /** The gutter after the columns (ColumnParams.gutterAfter). */
    public final int endGap;

    public GutterLayout(ColumnParams params) {
        this.params = params;
        this.startGap = params.gutterBefore;
        this.endGap = params.gutterAfter;
    }

    /**
     * The sides swap when the section's orientation is not the head column's and the gutter may
     * move; for the body only (the project's own choice of reading "flipped").
     */
    public final boolean isFlipped(boolean forBody) {
        return forBody && params.gutterUnlocked && !params.sameOrientation;
    }

    /** The margin on side 0 (leading) or 2 (trailing), after any flip. */
    public final int margin(int side, boolean forBody) {
        boolean leading = side == 0;
        if (isFlipped(forBody)) {
            leading = !leading;
        }
        return leading ? params.leading : params.trailing;
    }

    /**
     * Mode 0 gives the position of the side from the start of the extent; mode 1 gives the room
     * the side takes. Side 1 is the column run: it starts after the leading margin and gap and
     * takes the width of one column.
     */
    public final int measureSide(int side, boolean forBody, int mode) {
        switch (side) {
            case 0:
                return margin(0, forBody);
            case 2:
                return mode == 0 ? params.extent - margin(2, forBody) : margin(2, forBody);
            case 1:
                return mode == 0 ? margin(0, forBody) + leadingGap(forBody) : measureEdge(1, forBody);
            default:
                throw new IllegalArgumentException("side");
        }
    }

    /**
     * Edge 0 is the leading margin with its gap, edge 2 the trailing margin with its gap, and edge 1
     * the width of one column: the extent left between them, less the spacing between columns,
     * shared by the columns.
     */
    public final int measureEdge(int edge, boolean forBody) {
        switch (edge) {
            case 0:
                return margin(0, forBody) + leadingGap(forBody);
            case 2:
                return margin(2, forBody) + trailingGap(forBody);
            case 1: {
                int count = Math.max(1, params.count);
                int inner = params.extent - measureEdge(0, forBody) - measureEdge(2, forBody) - (count - 1) * params.spacing;
                return Math.max(0, inner / count);
            }
            default:
                throw new IllegalArgumentException("edge");
        }
    }

    public final int leadingGap(boolean forBody) {
        return isFlipped(forBody) ? endGap : startGap;
    }

    public final int trailingGap(boolean forBody) {
        return isFlipped(forBody) ? startGap : endGap;
    }
}
