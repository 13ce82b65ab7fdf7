package app.document;

/**
 * The laid-out run of a check box form field (its source is the field's FieldNode4): drawn by
 * DocumentRenderer.drawCheckBoxRun as a square of the run's height standing on the line's descent
 * at the run's left edge.
 */
public class DrawingRun extends MediaItem {
    public DrawingRun(Edge source) {
        super(source);
    }

    /** The side of the box: the run's height. */
    public final float size() {
        return getHeight();
    }

    /** The left edge of the box: the run's x. */
    public final float left() {
        return getX();
    }
}
