package app.render;

/** An affine transform applied to packed points. */
public class TransformMatrix {
    public final Matrix2 matrix;

    public TransformMatrix(Matrix2 matrix) {
        this.matrix = matrix;
    }

    public final long apply(long point) {
        return matrix.transformPoint(point);
    }
}
