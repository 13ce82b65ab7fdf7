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
}
