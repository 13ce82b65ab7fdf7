package app.document;

/**
 * A vertical mark an annotation draws beside its content (such as a change bar): it starts at
 * (x, y) and runs down for length.
 */
public final class AnnotationRect {
    public final float x;
    public final float y;
    public final float length;

    public AnnotationRect(float x, float y, float length) {
        this.x = x;
        this.y = y;
        this.length = length;
    }
}
