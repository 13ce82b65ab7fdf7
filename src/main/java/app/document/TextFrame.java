package app.document;

/**
 * The text body of a DrawingML shape (txBody, ChartHost.renderContext): its paragraphs and body
 * properties, held in a LineList as for a chart's c:rich text, and the rectangle the text is laid
 * out in.
 */
public class TextFrame {

    public LineList lines;

    /**
     * The text rectangle, set by diagram layout; null until then.
     */
    public ArcGeometry2 frame;

    /**
     * The paragraphs and body properties, created on first use so that a new text frame can take
     * body properties at once.
     */
    public final LineList getBody() {
        if (this.lines == null) {
            this.lines = new LineList();
        }
        return this.lines;
    }

    /**
     * How the text is wrapped when it is fitted: 0 breaks lines only at paragraph ends, any other
     * value wraps at the frame width (BoxFitter).
     */
    public int wrapMode;

    public final void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }

    /** Whether any paragraph holds a text run with some text. */
    public final boolean hasContent() {
        for (Line line : getBody().getLines()) {
            for (DrawingPart run : line.runs) {
                if (run instanceof TextPart && ((TextPart) run).getText().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The rectangle the text is laid out in (frame); null until diagram layout sets it. */
    public final ArcGeometry2 getTextShape() {
        return this.frame;
    }
}
