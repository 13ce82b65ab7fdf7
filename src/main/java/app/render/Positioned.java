package app.render;

/**
 * Text placed through a matrix and clipped by a path: a {@link Transformable} whose transform
 * and clip geometry are its matrix and clip.
 */
public interface Positioned extends Transformable {
    Matrix2 getMatrix();

    void setMatrix(Matrix2 matrix);

    PaintFactory getClip();

    @Override
    default Matrix2 getTransform() {
        return getMatrix();
    }

    @Override
    default void setTransform(Matrix2 matrix) {
        setMatrix(matrix);
    }

    @Override
    default PaintFactory getGeometry() {
        return getClip();
    }
}
