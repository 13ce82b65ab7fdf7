/*
 * Turns two packed endpoints into a colored frame over their bounds, and builds a matrix that
 * rotates by 90 degrees and rescales a shape about the center of given bounds.
 */
package app.render;

public final class ArcSegmentBuilder extends ShapeBase {
    // Endpoints are packed float pairs with x in the low 32 bits.
    @Override
    public final Frame buildSegment(long start, long end, Color2 color1, Color2 color2) {
        Bounds bounds = Bounds.fromPoints(
            Float.intBitsToFloat((int)start), MathUtil.unpackY(start),
            Float.intBitsToFloat((int)end), MathUtil.unpackY(end)
        );

        // When the bounds' bottom is positive, color1 starts and color2 ends; for a zero, negative
        // or NaN bottom the pair is swapped.
        Color2 startColor = (bounds.bottom() > 0.0F) ? color1 : color2;
        Color2 endColor = (bounds.bottom() > 0.0F) ? color2 : color1;

        return new Frame(MathUtils.fromBounds(bounds), startColor, endColor);
    }

    @Override
    public final Matrix2 buildTransform(Bounds bounds) {
        Matrix2 mat = new Matrix2();

        mat.translate(
            -Float.intBitsToFloat((int)bounds.center()),
            -MathUtil.unpackY(bounds.center()),
            1
        );

        mat.rotate(90.0F, 1);

        mat.translate(bounds.bottom(), 0.0F, 1);

        // The two factors are reciprocals, so their product is 1: right 4 and bottom 2 give scaleX
        // 2 and scaleY 0.5.
        float scaleX = bounds.right() / bounds.bottom();
        float scaleY = bounds.bottom() / bounds.right();

        mat.scale(scaleX, scaleY, 1);

        mat.translate(
            Float.intBitsToFloat((int)bounds.center()),
            MathUtil.unpackY(bounds.center()),
            1
        );

        return mat;
    }
}
