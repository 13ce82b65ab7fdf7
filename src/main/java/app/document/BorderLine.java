package app.document;

/**
 * One border line of a layout run: its width. ChartXmlWriter.computeContentOffset reads the width of
 * a run's border settings; nothing in the tree creates it yet.
 */
public final class BorderLine {
    /** The line width, in the layout's units. */
    public int width;

    public BorderLine(int width) {
        this.width = width;
    }
}
