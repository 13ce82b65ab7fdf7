package app.render;

/** A gradient fill that may carry a transform of its own, on top of the shape's. */
public interface GradientStyle {
    /** The gradient's own transform, or null. */
    Matrix2 getTransform();
}
