package app.document;

/** The context a path segment is drawn in: it turns a segment's point into a packed position. */
public interface Marker5 {
    long snapToBounds(PointPair point);
}
