package app.render;

/** Receives shapes to draw. */
public interface ShapeSink {
    /**
     * Replaces the two shapes drawn last by their combination: 1 exclusive or, 2 the earlier
     * without the later, 3 intersection, 4 union.
     */
    void combine(int mode);
}
