/*
 * Walks text nodes through TextWalker, recording the properties of the first character seen in
 * startNode and of the latest one in endNode. At a paragraph boundary, or on a node of type 5,
 * endNode takes the paragraph's properties instead. Setting finished makes isDone true and makes
 * step clear startNode and return true without advancing. shift starts the next span where the
 * last one ended.
 */
package app.document;

public final class SpanCursor extends TextWalker {

    public DocProperties startNode;
    public DocProperties endNode;

    public boolean finished;

    public SpanCursor(Iterable<Node2> nodes, Paragraph section) {
        super(nodes, section);
    }

    @Override
    public final boolean isDone() {
        return finished;
    }

    @Override
    public final void onStartChar(char uchar) {
        if (startNode == null)
            startNode = ((Text2) current).properties;
    }

    @Override
    public final void onEndChar(char uchar) {
        endNode = ((Text2) current).properties;
    }

    @Override
    public final void onNodeChanged() {
        if (atBoundary() || current.getNodeType() == 5) {
            Paragraph paragraph = this.paragraph;
            endNode = paragraph != null ? paragraph.paragraphProperties : null;
        }
    }

    @Override
    public final boolean step() {
        if (finished) {
            startNode = null;

            return true;
        }
        else return super.step();
    }

    @Override
    public final void shift() {
        startNode = endNode;
        endNode = null;
    }
}
