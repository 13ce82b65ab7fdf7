package app.document;

/**
 * The borders of a layout run (LayoutRun.borders, innerBorders): the line of its border settings,
 * the borders nested inside it, and the line of each side. ChartXmlWriter.computeContentOffset
 * reads it (settings.width, nested, and the top (1) and bottom (2) side widths); nothing in the
 * tree creates it yet.
 */
public final class BorderSet {
    /** The line the run's border settings give. */
    public BorderLine settings;
    /** The borders of the content nested inside, or null. */
    public BorderSet nested;
    /** The line of each side: 0 left, 1 top, 2 bottom, 3 right; null where there is none. */
    public final BorderLine[] sides = new BorderLine[4];

    /** The width of a side's line; 0 for no line or no such side. */
    public int getWidth(int side) {
        if (side < 0 || side >= sides.length || sides[side] == null) {
            return 0;
        }
        return sides[side].width;
    }
}
