/*
 * Handles an event by wrapping the stored shapes and start paragraph in a SpanCursor, then passing
 * it to RevisionTextBuilder.mergeRevisions with the child-8 paragraph of both source and target
 * and the end paragraph.
 */
package app.document;

public final class ConnectorRenderer
implements Handler3 {
    public Iterable<Node2> shapes;
    public Paragraph start;
    public Paragraph end;

    @Override
    public void handle(Event benchmarkComparison) {
        SpanCursor iShapes = new SpanCursor(this.shapes, this.start);
        RevisionTextBuilder.mergeRevisions(benchmarkComparison, (Paragraph)benchmarkComparison.source.element.getChild(8), (Paragraph)benchmarkComparison.target.element.getChild(8), iShapes, this.end);
    }

    public ConnectorRenderer(Iterable<Node2> iterable, Paragraph shape, Paragraph shape2) {
        this.shapes = iterable;
        this.start = shape;
        this.end = shape2;
    }
}
