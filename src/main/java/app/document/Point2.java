/*
 * A mutable float pair; ZERO is a shared, non-final static instance whose fields can be written.
 */
package app.document;

/**
 * Mutable pair of float values.
 */
public final class Point2 {
    public float x;
    public float y;

    public static Point2 ZERO = new Point2(0f, 0f);

    public Point2(float xPos, float yPos) {
        this.x = xPos;
        this.y = yPos;
    }
}
