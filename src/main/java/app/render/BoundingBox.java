package app.render;

/**
 * The box around the points of an ink document's traces, as an {@link InkReader} walk measures
 * it (stroke widths not counted). With no point walked every edge stays 0.
 */
public final class BoundingBox implements InkReader.Visitor {
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    private boolean empty = true;

    @Override
    public void visitTrace(long[] points, InkReader.Brush brush) {
        for (long point : points) {
            float x = Geometry.getX(point);
            float y = Geometry.getY(point);
            if (empty) {
                minX = maxX = x;
                minY = maxY = y;
                empty = false;
            } else {
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
    }
}
