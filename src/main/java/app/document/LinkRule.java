package app.document;

/** A connector's link to the shapes at its two ends, by shape id (0 for no shape). */
public final class LinkRule {
    public int startShapeId;
    public int endShapeId;
}
