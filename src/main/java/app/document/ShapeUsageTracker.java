package app.document;

/**
 * Notes on a document that one of its shapes, read from a binary file, carried property 1988 or
 * 1989 (ShapeProcessor marks it; the tracker is made on the first such shape).
 */
public final class ShapeUsageTracker {
    public boolean used;

    public void markUsed() {
        used = true;
    }
}
