package app.render;

/**
 * Where ink strokes are drawn: each stroke becomes a path through its points, stroked with a pen
 * of the brush's colour and width, in the drawing group.
 */
public final class Sink {
    public final Builder drawing = new Builder();

    /** Adds one stroke; a single point is drawn as a dot (a round or square pen end). */
    public void addStroke(long[] points, Color2 color, float width, boolean squareEnds) {
        if (points.length == 0) {
            return;
        }
        long[] path = points.length == 1 ? new long[] {points[0], points[0]} : points;
        ImagePaint pen = new ImagePaint(color, width);
        // Cap codes as the pen keeps them: 1 square, 2 round.
        pen.startCap = squareEnds ? 1 : 2;
        pen.endCap = pen.startCap;
        drawing.add(new PathNode(PaintFactory.fromPoints(path, false, false), pen));
    }
}
