package app.document;

/**
 * Where a box lies: position is where its text starts (a block's offset in its story is this less
 * the story's position, XmlUtil.splitNodeRange) and top its top edge (a cell's top, from which
 * XmlUtil.computeOffset measures a hidden cell's shift).
 */
public class BoxMetrics {
    public int position;
    public int top;

    public BoxMetrics() {
    }

    public BoxMetrics(int position, int top) {
        this.position = position;
        this.top = top;
    }

    /** The metrics of a block box as laid out now. */
    public static BoxMetrics locate(BlockBox box) {
        return new BoxMetrics(box.getStart(), box.getTop());
    }
}
