package app.document;

/**
 * The anchor of a floating shape or frame (FloatBox.anchor, a run's anchor, a frame's getAnchor):
 * its type and subtype (LineAlignmentAdjuster exempts types 5, 1/3, and 6 and 7 right to left from
 * shifting), its wrap type (4 tight, 5 through, which LayoutBuilder warns about), what its position
 * is relative to (2: a paragraph LayoutBuilder checks for a negative indent), whether it floats,
 * wraps text and is positioned, and its position (x in the high 32 bits, ColumnLayout3 shifts an
 * inline band by it). Read by LayoutMeasurer, LayoutBuilder, LineAlignmentAdjuster and
 * ColumnLayout3; nothing in the tree creates it yet.
 */
public final class AnchorInfo {
    public int type;
    public int subType;
    public int wrapType;
    public int relativeTo;
    public boolean floating;
    public boolean wrapping;
    public boolean positioned;
    public long position;

    public boolean isFloating() {
        return floating;
    }

    public boolean isWrapping() {
        return wrapping;
    }

    public boolean isPositioned() {
        return positioned;
    }

    public long getPosition() {
        return position;
    }
}
