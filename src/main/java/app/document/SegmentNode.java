package app.document;

/**
 * A segment of a laid-out block: the owner of a BlockContainer, giving the widths of its columns
 * (XmlUtil.computeLeftOffset sums the leading ones), and the block defaults a reader sets on it
 * (StyleDefaultsWriter.applyDefaultSpacing: space before, paragraph style index and level).
 * Nothing in the tree creates one yet; a subclass gives the edge type.
 */
public abstract class SegmentNode extends DocNode {

    /** The column widths of the segment, in order. */
    public int[] widths = new int[0];

    /** Space before the block. */
    public int spaceBefore;

    /** The index of the block's paragraph style. */
    public int styleIndex;

    /** The block's level. */
    public int level;

    public int[] getWidths() {
        return widths;
    }

    public void setSpaceBefore(int spaceBefore) {
        this.spaceBefore = spaceBefore;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
