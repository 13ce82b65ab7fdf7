/*
 * Bends a bound shape along the first source path: each point is scaled, moved to the path
 * position that matches its horizontal offset and rotated to the path direction there.
 * computeMeasurements records the path length and bounds and whether three samples along the path
 * turn clockwise. It also creates the bounds calculator that bindShape uses to measure the bound
 * node, so it must run first. transformValue reads all of these fields and needs both calls done.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCollector;
import app.render.BoundsCalculator;
import app.render.GraphicsUtils;
import app.render.LengthVisitor;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.PointAtLength;
import app.render.Subpath;
import app.util.CommonUtils;

public final class ArcTextPath extends CoordinateTransformer {
    public boolean isLinear;
    public float baseLength;
    public Bounds endBounds;
    public BoundsCalculator pathMeasure;
    public Bounds startBounds;

    @Override
    public final long transformValue(long point) {
        Subpath path = this.sourceElements[0];
        // Above 1 the path is longer than the option box width.
        float k = this.baseLength / super.options.width;
        long xy00 = CommonUtils.scaleSumLong(this.startBounds.height, 2.0F, this.startBounds.y, this.startBounds.width / 2.0F + this.startBounds.x);
        long xy0;
        // For a longer path without keepOriginal, x is shifted by an offset between options.x and
        // endBounds.x and k is clamped to 1; t is 0 when baseLength equals the box width and 1
        // when it equals endBounds.width.
        if (k > 1.0F && !super.keepOriginal) {
            float t = (this.baseLength - super.options.width) / (this.endBounds.width - super.options.width);
            float xTrans = super.options.x - t * (super.options.x - this.endBounds.x);
            xy0 = MathUtil.packPoint(Float.intBitsToFloat((int) xy00) - xTrans, MathUtil.pointY(xy00));
            k = 1.0F;
        } else {
            xy0 = xy00;
        }

        // Packed points hold x as float bits in the low 32 bits; k2 is the fraction of the path
        // length at which this x lands.
        float k2 = Float.intBitsToFloat((int) xy0) * k / this.baseLength;
        // The tangent's second sample steps 0.1% of the length forward, or backward once k2
        // reaches 0.999, so it stays within the path length.
        int i = k2 < 0.999F ? 1 : -1;
        long xy1 = PointAtLength.locate(path, this.baseLength * k2);
        long xy2 = PointAtLength.locate(path, this.baseLength * (k2 + 0.001F * (float) i));
        float dy = MathUtil.pointY(xy1) - MathUtil.pointY(xy2);
        // 57.29577951308232 is degrees per radian; atan alone covers only -90 to 90 degrees.
        float rotDegrees = (float)(Math.atan(dy / (Float.intBitsToFloat((int) xy1) - Float.intBitsToFloat((int) xy2))) * 57.29577951308232D);
        // When the sampled x runs against the sampling direction, e.g. i = 1 with x1 > x2, the
        // angle is turned by 180 degrees.
        if ((Float.intBitsToFloat((int) xy1) - Float.intBitsToFloat((int) xy2)) * (float) i > 0.0F) {
            rotDegrees = rotDegrees - 180.0F;
        }

        Matrix2 matrix = new Matrix2();
        matrix.translate(
                -(this.startBounds.x + this.startBounds.width / 2.0F),
                -(super.options.y + super.options.height / 2.0F),
                1);
        if (super.keepOriginal) {
            matrix.scale(k, k, 1);
            matrix.translate(
                    0.0F,
                    super.options.height / 2.0F * k,
                    1);
            matrix.translate(
                    Float.intBitsToFloat((int) xy1),
                    MathUtil.pointY(xy1) - super.options.height / 2.0F * k,
                    1);
        } else {
            // Without keepOriginal the shape is drawn at 80% of k and offset by options.y when the
            // samples are clockwise (isLinear), else by the box bottom.
            matrix.scale(k * 0.8F, k * 0.8F, 1);
            matrix.translate(
                    0.0F,
                    super.options.y + super.options.height / 2.0F,
                    1);
            matrix.translate(
                    Float.intBitsToFloat((int) xy1),
                    MathUtil.pointY(xy1) - (this.isLinear ? super.options.y : super.options.bottom()),
                    1);
        }

        matrix.rotateAt(rotDegrees, xy1);
        return matrix.transformPoint(point);
    }

    @Override
    public final void computeMeasurements() {
        super.computeMeasurements();
        this.baseLength = this.measurements[0];
        this.pathMeasure = new BoundsCalculator(false, false);
        Subpath path = this.sourceElements[0];
        BoundsCollector collector = new BoundsCollector();
        path.accept(collector);
        this.endBounds = collector.bounds;
        path = this.sourceElements[0];
        long[] points = new long[3];

        for (int i = 0; i < 3; i++) {
            // Samples at lengths 0, half and full.
            float distance = this.baseLength * 0.5F * (float) i;
            PointAtLength locator = new PointAtLength(distance);
            path.accept(new LengthVisitor(locator));
            points[i] = locator.point;
        }

        this.isLinear = GraphicsUtils.isClockwisePoints(points);
    }

    @Override
    public final void bindShape(PathNode a) {
        this.startBounds = this.pathMeasure.measure(a);
        super.bindShape(a);
    }
}
