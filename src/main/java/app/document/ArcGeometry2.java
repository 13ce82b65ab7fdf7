package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.Matrix2;

/**
 * A shape's DrawingML transform (a:xfrm): the offset (a:off), the extent (a:ext), the rotation
 * and the flip code (1 flipH, 2 flipV, 3 both). Frame2 adds the child offset and extent of a group.
 */
public class ArcGeometry2 {
    public double offsetX;
    public double offsetY;
    public double width;
    public double height;
    public Angle rotation = new Angle();
    public int flip;
    /** A packed point the label is moved by (AxisLabelLayout). */
    public long offset;

    public ArcGeometry2 copy() {
        ArcGeometry2 copy = new ArcGeometry2();
        this.copyTo(copy);
        return copy;
    }

    protected final void copyTo(ArcGeometry2 target) {
        target.offsetX = this.offsetX;
        target.offsetY = this.offsetY;
        target.width = this.width;
        target.height = this.height;
        target.rotation = this.rotation.copy();
        target.flip = this.flip;
        target.offset = this.offset;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final Bounds getBounds() {
        return new Bounds((float) this.offsetX, (float) this.offsetY, (float) this.width, (float) this.height);
    }

    /** The same bounds with a negative extent turned into a positive one. */
    public final Bounds normalized() {
        double left = Math.min(this.offsetX, this.offsetX + this.width);
        double top = Math.min(this.offsetY, this.offsetY + this.height);
        return new Bounds((float) left, (float) top, (float) Math.abs(this.width), (float) Math.abs(this.height));
    }

    public final long getCenter() {
        return MathUtil.packPoint((float) (this.offsetX + this.width / 2.0D), (float) (this.offsetY + this.height / 2.0D));
    }

    public final void setPosition(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void translate(float dx, float dy) {
        this.offsetX += (double) dx;
        this.offsetY += (double) dy;
    }

    public final float getRotation() {
        return (float) this.rotation.toMinutes();
    }

    /** A plain frame draws its content unscaled; Frame2 gives the extent to child-extent ratio. */
    public float getHorizontalScale() {
        return 1.0F;
    }

    public float getVerticalScale() {
        return 1.0F;
    }

    public Matrix2 getTransform() {
        return new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, (float) this.offsetX, (float) this.offsetY);
    }

    public Matrix2 getFullTransform() {
        Matrix2 matrix = this.getTransform();
        matrix.rotate(this.getRotation(), 1);
        return matrix;
    }
}
