package app.document;

/**
 * The scale and turn (degrees, clockwise) the frames being drawn put on a shape (Canvas2's
 * transform). Renderers change it for a moment and put the old values back.
 */
public final class Transform2 {
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double rotation;

    public Transform2 copy() {
        Transform2 copy = new Transform2();
        copy.scaleX = scaleX;
        copy.scaleY = scaleY;
        copy.rotation = rotation;
        return copy;
    }
}
