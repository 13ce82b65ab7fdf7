// Stand-in for the image editing library's matrix helper (core.media.edit, not served): the nine
// values of a 3x3 matrix; hands on to android.graphics.Matrix.
package core.media.edit.matrix;

import android.graphics.Matrix;

public class MatrixHelper {

    private final float[] values;

    public MatrixHelper(float[] values) {
        this.values = values.clone();
    }

    /** The inverse matrix; the identity when this one cannot be inverted. */
    public MatrixHelper inverse() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] result = new float[9];
        inverse.getValues(result);
        return new MatrixHelper(result);
    }

    public float[] getValues() {
        return values.clone();
    }
}
