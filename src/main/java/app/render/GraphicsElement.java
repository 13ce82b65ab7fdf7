package app.render;

/**
 * Marks the elements of a drawing that can take part in rendering.
 */
public interface GraphicsElement {
}
