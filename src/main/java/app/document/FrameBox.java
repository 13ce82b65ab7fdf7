package app.document;


/**
 * The box a TextDocument's layout gives one text frame: the frame's rectangle, and the content the
 * BoxFitter last fitted into it (a LayoutBox whose first child is the LineBox of the text lines).
 */
public class FrameBox {

    public final TextDocument document;
    public final TextFrame frame;
    public LayoutBox content;

    public FrameBox(TextDocument document, TextFrame frame) {
        this.document = document;
        this.frame = frame;
    }

    /** The frame's width and height, packed (width as float bits in the low 32 bits); 0 by 0 without a rectangle. */
    public final long getSize() {
        return new FrameSource(this.frame).getSize();
    }

    /** The fitted content; with create, an empty content box is made when nothing was fitted yet. */
    public final LayoutBox getContentBox(boolean create) {
        if (this.content == null && create) {
            this.content = new LayoutBox();
        }
        return this.content;
    }
}
