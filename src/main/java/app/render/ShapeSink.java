package app.render;

/** Receives shapes to draw. */
public interface ShapeSink {
}
