package app.document;

/**
 * A point of an outline path: a corner of OutlineSpec.Quad, which BlockBox2 hands to PathBuilder
 * (addQuad, addLine). A plain holder; nothing in the tree creates one yet.
 */
public final class PathPoint {
    public final float x;
    public final float y;

    public PathPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
