package app.document;

/**
 * The style of a content control's inline model (InlineNode.style, read by PdfPageRenderer when it
 * draws the control): the range it covers, its fill, whether it paints as a group of its own, and the
 * list type of its numbering (9: the list's own label comes first). Nothing in the tree creates one
 * yet.
 */
public class ContentControlNode2 extends IndexRange2 {

    public Shading fill;
    public boolean ownGroup;
    public int listType;

    public ContentControlNode2(int startIndex, int endIndex) {
        super(startIndex, endIndex);
    }

    /** The control's fill; with create set, an empty fill is made when it has none. */
    public Shading getFill(boolean create) {
        if (fill == null && create) {
            fill = new Shading();
        }
        return fill;
    }

    public boolean hasOwnGroup() {
        return ownGroup;
    }
}
