package app.render;

/**
 * Something holding resources (bitmaps, native buffers) that dispose frees.
 */
public interface DisposableResource {
    void dispose();
}
