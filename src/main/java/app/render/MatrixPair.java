/*
 * Pairs the saved transform and clip matrix that GroupStack restores when a group closes.
 */
package app.render;

public final class MatrixPair {
    public Matrix2 savedTransform;
    public Matrix2 savedClip;

    public MatrixPair(Matrix2 savedTransform, Matrix2 savedClip) {
        this.savedTransform = savedTransform;
        this.savedClip = savedClip;
    }
}
