package app.render;

/**
 * Draws the traces of an ink document through a transform into a {@link Sink}: the points are
 * mapped by the matrix and the pen width scaled with it. result is the drawing.
 */
public final class MatrixWriter implements InkReader.Visitor {
    public final Sink sink;
    public final Matrix2 transform;
    public final Visitable result;

    public MatrixWriter(Sink sink, Matrix2 transform) {
        this.sink = sink;
        this.transform = transform;
        this.result = sink.drawing;
    }

    @Override
    public void visitTrace(long[] points, InkReader.Brush brush) {
        long[] mapped = transform.transformPoints(points);
        // A length scales by the square root of the area factor.
        float scale = (float) Math.sqrt(Math.abs(transform.determinant()));
        sink.addStroke(mapped, brush.color, brush.width * scale, brush.rectangleTip);
    }
}
