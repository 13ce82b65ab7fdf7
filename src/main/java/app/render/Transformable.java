package app.render;

/** A node with its own transform and clip geometry. */
public interface Transformable {
    Matrix2 getTransform();

    void setTransform(Matrix2 matrix);

    PaintFactory getGeometry();
}
