/*
 * A geometry that keeps its own width, height and offset alongside those inherited from
 * ArcGeometry2. The ratios of the inherited size to its own size give the scale used by
 * getTransform. The scale and translate methods update both sets of values, so the two stay
 * consistent. center and copy read or duplicate both sets.
 */
package app.document;

import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;

public class Frame2 extends ArcGeometry2 {
    public double width;
    public double height;
    public double offsetX;
    public double offsetY;

    @Override
    public final ArcGeometry2 copy() {
        Frame2 copy = new Frame2();
        super.copyTo(copy);
        copy.height = this.height;
        copy.width = this.width;
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        return copy;
    }

    @Override
    public final Matrix2 getTransform() {
        // Scales by the size ratios, then translates so the own offset lands on the inherited
        // offset; for example, an inherited width of 200 at x 10 with an own width of 100 at x 5
        // gives a ratio of 2 and translateX 10 − 2·5 = 0.
        float heightRatio = this.heightRatio();
        float widthRatio = this.widthRatio();
        float translateX = (float) (super.offsetX - (double) widthRatio * this.offsetX);
        float translateY = (float) (super.offsetY - (double) heightRatio * this.offsetY);
        return new Matrix2(widthRatio, 0.0F, 0.0F, heightRatio, translateX, translateY);
    }

    @Override
    public final void scale(double scaleX, double scaleY) {
        super.scale(scaleX, scaleY);
        Matrix2 matrix = new Matrix2();
        // The origin is a packed long: its low 32 bits hold x as float bits, and MathUtil.unpackY
        // extracts y.
        long origin = this.getOrigin();
        int originX = (int) origin;
        // Translating to the origin, scaling and translating back scales the own offset about the
        // origin, which stays fixed.
        matrix.translate(-Float.intBitsToFloat(originX), -MathUtil.unpackY(origin), 1);
        matrix.scale((float) scaleX, (float) scaleY, 1);
        matrix.translate(Float.intBitsToFloat(originX), MathUtil.unpackY(origin), 1);
        long offset = matrix.transformPoint(MathUtil.packPoint((float) this.offsetX, (float) this.offsetY));
        this.offsetX = Float.intBitsToFloat((int) offset);
        this.offsetY = MathUtil.unpackY(offset);
        this.width *= scaleX;
        this.height *= scaleY;
    }

    public final long center() {
        // A zero own size falls back to the inherited size before halving.
        double centerX = (this.width == 0.0D ? super.width : this.width) / 2.0D + this.offsetX;
        double centerY = (this.height == 0.0D ? super.height : this.height) / 2.0D + this.offsetY;
        return MathUtil.packPoint((float) centerX, (float) centerY);
    }

    public final float widthRatio() {
        // Returns 1 when either width is zero, so no division by zero occurs.
        return !MathUtils.isZero(super.width) && !MathUtils.isZero(this.width) ? (float) (super.width / this.width) : 1.0F;
    }

    public final float heightRatio() {
        return !MathUtils.isZero(super.height) && !MathUtils.isZero(this.height) ? (float) (super.height / this.height) : 1.0F;
    }

    @Override
    public final void translate(float dx, float dy) {
        super.translate(dx, dy);
        this.offsetX += (double) dx;
        this.offsetY += (double) dy;
    }

    @Override
    public final float getVerticalScale() {
        return this.heightRatio();
    }

    @Override
    public final float getHorizontalScale() {
        return this.widthRatio();
    }

    @Override
    public final Matrix2 getFullTransform() {
        Matrix2 matrix = this.getTransform();
        matrix.rotate(this.getRotation(), 1);
        return matrix;
    }
}
