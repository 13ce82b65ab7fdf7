package app.document;

/**
 * A column of a page's body in the layout tree: Document2's page layout XML writes each column of a
 * page (PageBox.firstColumn, then nextColumn) with its main text area and its note area;
 * PageLayoutEngine measures a page's header/footer box (SiblingNode) against the column that owns
 * it (getMeasurer, isAnchoredEnd) and fits a page's upper and lower sibling boxes through the
 * static helpers below.
 */
public class ColumnBox extends ContainerBox {
    /** The area that holds the column's main text. */
    public Edge mainArea;

    /** The area that holds the column's notes (footnotes laid out at its foot). */
    public Edge noteArea;

    /** The layout owner whose axis layout the column is measured by. */
    public LayoutHost measurer;

    /** Set when the column is anchored at its end side rather than its start side. */
    public boolean anchoredEnd;

    /** Box type 512 (a bit no other box uses): the project's own choice. */
    @Override
    public int getType() {
        return 512;
    }

    public LayoutHost getMeasurer() {
        return measurer;
    }

    public boolean isAnchoredEnd() {
        return anchoredEnd;
    }

    /** The next column of the same page, or null after the last one. */
    public ColumnBox nextColumn() {
        for (Edge e = next; e != null; e = e.next) {
            if (e instanceof ColumnBox) {
                return (ColumnBox) e;
            }
        }
        return null;
    }

    /**
     * The extents of a page's upper and lower sibling boxes (0 for a missing one), taken before and
     * after the siblings are fitted so that a change can be seen.
     */
    public static int[] captureHeights(BlockBox2 page) {
        SiblingNode upper = page.upperSibling;
        SiblingNode lower = page.lowerSibling;
        return new int[] {upper != null ? upper.extent : 0, lower != null ? lower.extent : 0};
    }

    /** The page's upper (header side) or lower (footer side) sibling box, or null. */
    public static SiblingNode siblingOf(BlockBox2 page, boolean upper) {
        return upper ? page.upperSibling : page.lowerSibling;
    }

    /** Lays out a sibling box that is not laid out yet; a missing sibling is skipped. */
    public static void fitSibling(SiblingNode sibling) {
        if (sibling == null || sibling.laidOut) {
            return;
        }
        new PageLayoutEngine().layoutNode(sibling);
    }
}
