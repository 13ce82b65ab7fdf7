package app.render;

/** Text placed through a matrix and clipped by a path. */
public interface Positioned {
    Matrix2 getMatrix();

    void setMatrix(Matrix2 matrix);

    PaintFactory getClip();
}
