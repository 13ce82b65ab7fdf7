package app.document;

public final class ConnectorRenderer
implements Handler3 {
    public Iterable<Node2> shapes;
    public Picture start;
    public Picture end;

    @Override
    public void handle(Event benchmarkComparison) {
        SpanCursor iShapes = new SpanCursor(this.shapes, this.start);
        // Child 8 of both source and target is cast to Picture, so any other type there throws
        // ClassCastException.
        RevisionTextBuilder.mergeRevisions(benchmarkComparison, (Picture)benchmarkComparison.source.element.getChild(8), (Picture)benchmarkComparison.target.element.getChild(8), iShapes, this.end);
    }

    public ConnectorRenderer(Iterable<Node2> iterable, Picture shape, Picture shape2) {
        this.shapes = iterable;
        this.start = shape;
        this.end = shape2;
    }
}
