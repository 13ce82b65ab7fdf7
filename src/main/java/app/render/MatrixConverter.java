package app.render;

import android.graphics.Matrix;

/** Converts engine matrices to Android's. */
public final class MatrixConverter {
    private MatrixConverter() {
    }

    public static Matrix toNativeMatrix(Matrix2 m) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[] {m.scaleX, m.shearX, m.translateX, m.shearY, m.scaleY, m.translateY, 0, 0, 1});
        return matrix;
    }
}
