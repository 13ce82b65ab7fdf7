package app.render;

/**
 * A 5x5 colour matrix. A colour is the row vector (r, g, b, a, 1) with components from 0 to 1;
 * multiplying it by the matrix gives the new colour, so row 4 holds the offsets. Applying a
 * then b is the product a x b.
 */
public final class ColorMatrix2 {
    public final float[][] values = new float[5][5];

    /** The identity matrix when identity is true, otherwise all zeros. */
    public ColorMatrix2(boolean identity) {
        if (identity) {
            for (int i = 0; i < 5; i++) {
                values[i][i] = 1.0f;
            }
        }
    }

    /** A copy of a 5x5 array. */
    public ColorMatrix2(float[][] matrix) {
        if (matrix.length != 5) {
            throw new IllegalArgumentException("a color matrix has 5 rows");
        }
        for (int r = 0; r < 5; r++) {
            if (matrix[r].length != 5) {
                throw new IllegalArgumentException("a color matrix has 5 columns");
            }
            System.arraycopy(matrix[r], 0, values[r], 0, 5);
        }
    }

    public float getCell(int row, int column) {
        return values[row][column];
    }

    public void setCell(int row, int column, float value) {
        values[row][column] = value;
    }

    public boolean isIdentity() {
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                if (values[r][c] != (r == c ? 1.0f : 0.0f)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The matrix product a x b: a's change followed by b's. */
    public static ColorMatrix2 multiply(ColorMatrix2 a, ColorMatrix2 b) {
        ColorMatrix2 result = new ColorMatrix2(false);
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                float sum = 0.0f;
                for (int k = 0; k < 5; k++) {
                    sum += a.values[r][k] * b.values[k][c];
                }
                result.values[r][c] = sum;
            }
        }
        return result;
    }

    /** first's change followed by second's. */
    public static ColorMatrix2 concat(ColorMatrix2 first, ColorMatrix2 second) {
        return multiply(first, second);
    }

    /** The colour with the matrix applied; each component is clamped to 0..255. */
    public static Color2 apply(Color2 color, ColorMatrix2 matrix) {
        float[] in = {color.red() / 255.0f, color.green() / 255.0f, color.blue() / 255.0f, color.alpha() / 255.0f, 1.0f};
        int[] out = new int[4];
        for (int c = 0; c < 4; c++) {
            float sum = 0.0f;
            for (int k = 0; k < 5; k++) {
                sum += in[k] * matrix.values[k][c];
            }
            out[c] = Math.round(Math.max(0.0f, Math.min(1.0f, sum)) * 255.0f);
        }
        return new Color2(out[3], out[0], out[1], out[2]);
    }

    public static Color2 transform(Color2 color, ColorMatrix2 matrix) {
        return apply(color, matrix);
    }

    public ColorMatrix2 copy() {
        return new ColorMatrix2(values);
    }
}
