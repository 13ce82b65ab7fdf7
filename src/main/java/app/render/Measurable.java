package app.render;

/** Something with a transform that measuring takes into account. */
public interface Measurable {
    Matrix2 getTransform();
}
