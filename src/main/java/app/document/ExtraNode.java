package app.document;

/**
 * The content of a shifted text box's layout run: offset is the upward shift in thousandths and
 * firstRun the first linked run of the content. Read by PdfPageRenderer.beginGraphicsState (the
 * shifted group and its clip), begin and finish (its marker key); nothing in the tree creates one
 * yet.
 */
public class ExtraNode {
    public int offset;
    public LayoutNode3 firstRun;

    public int getOffset() {
        return offset;
    }
}
