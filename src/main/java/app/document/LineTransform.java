/*
 * Holds the angle and scaled flag of a linear gradient, the DrawingML lin element. write
 * serializes it with either the a: or the w14: prefix. createFill turns it into a Frame over the
 * shape bounds, rotated about their centre when the angle is non-zero. copy, equals and hashCode
 * all work on the same two values, so copies compare equal to their source.
 */
package app.document;

import app.render.XmlWriter;
import app.render.Bounds;
import app.render.TransformedFill;
import app.render.Color2;
import app.render.Frame;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.NumberToString;

public class LineTransform implements Property {
    /**
     * Created in the constructor, so it is never null on a new instance; copy replaces it with a
     * copied Angle.
     */
    public Angle angle;
    public boolean scaled;

    public LineTransform() {
        this.angle = new Angle();
    }

    @Override
    public final void write(XmlWriter writer, boolean v2) {
        // v2 selects the w14 namespace for the element and its attributes; otherwise the a: names
        // are used.
        writer.startElement(!v2 ? "a:lin" : "w14:lin");
        writer.writeNumberAttribute(!v2 ? "ang" : "w14:ang", this.angle.value);
        // The flag is written as "1" or "0", not as true/false.
        writer.writeAttribute(!v2 ? "scaled" : "w14:scaled", this.scaled ? "1" : "0");
        writer.endElement(false);
    }

    @Override
    public final TransformedFill createFill(Bounds bounds, TargetInfo target, boolean applyTarget) {
        Matrix2 rotation = null;
        // A zero angle leaves rotation null, so the frame gets no transform and the bounds stay as
        // given.
        if (!MathUtils.isZero(this.angle.toMinutes())) {
            rotation = new Matrix2();
            // Rotation pivots on the bounds centre; for bounds x 0, width 100, y 0, height 50 the
            // pivot is (50, 25).
            long center = MathUtil.packPoint((bounds.x + bounds.right()) / 2.0F, (bounds.y + bounds.bottom()) / 2.0F);
            rotation.rotate((float)this.angle.toMinutes(), center);
        }

        if (rotation != null) {
            Bounds rotated = GraphicsUtils.transformBounds(bounds, rotation);
            // A rotated side that is near zero is replaced by 1, which keeps the frame from having
            // a zero-sized side.
            float width = MathUtils.isNearZero(rotated.width) ? 1.0F : rotated.width;
            float height = MathUtils.isNearZero(rotated.height) ? 1.0F : rotated.height;
            bounds = new Bounds(rotated.x, rotated.y, width, height);
        }

        Frame frame = new Frame(bounds, Color2.DEFAULT, Color2.DEFAULT);
        frame.transform = rotation;
        if (applyTarget) {
            // The target rotation pivots on the centre of the bounds that are current at this
            // point, which are the rotated bounds when an angle was applied.
            Matrix2 targetTransform = MathUtil.createRotatedTransform(target, GraphicsUtils.getCenterPoint(bounds));
            // It is concatenated onto the frame's base transform, separately from frame.transform,
            // which holds the gradient's own rotation.
            frame.getBaseTransform().concatenate(targetTransform);
        }

        return frame;
    }

    @Override
    public final void prepare(TargetInfo target) {
    }

    @Override
    public final boolean isEmpty() {
        // A line transform always counts as content, even at angle 0.
        return false;
    }

    @Override
    public final Property copy() {
        LineTransform copy = new LineTransform();
        // The copy gets its own Angle holding the source's angle value.
        copy.angle = this.angle.copy();
        copy.scaled = this.scaled;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!MathUtil.sameClass(this, obj)) {
            return false;
        } else {
            LineTransform lt = (LineTransform)obj;
            // sameClass rejects subclasses and null before the cast, so the cast cannot fail.
            return lt.scaled == this.scaled && MathUtil.safeEquals(lt.angle, this.angle);
        }
    }

    @Override
    public int hashCode() {
        // The hash combines the same two values that equals compares, joined by XOR.
        int hash = 0;
        hash ^= NumberToString.hashValue(this.angle.value);
        hash ^= NumberToString.hashFlag(this.scaled);
        return hash;
    }

}
