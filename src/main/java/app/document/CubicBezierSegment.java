/*
 * Represents one cubic Bézier path step built from two control points and an end point. It becomes
 * a render curve that starts where the previous segment ended, is written as an a:cubicBezTo
 * element, and has its points deep-copied when duplicated.
 */
package app.document;

import app.render.XmlWriter;

public final class CubicBezierSegment implements Drawable, Cloneable {

    public PointPair control1, control2, end;

    /**
     * The array needs at least three elements, and a null slot becomes a new PointPair, so no
     * point field starts out null.
     */
    public CubicBezierSegment(PointPair[] triple) {
        control1 = triple[0] != null ? triple[0] : new PointPair();
        control2 = triple[1] != null ? triple[1] : new PointPair();
        end = triple[2] != null ? triple[2] : new PointPair();
    }

    @Override
    public void applyTo(Marker5 target, app.render.Subpath path) {
        // The target must be a RenderContext3 or the cast throws; its defaultValue carries the
        // current pen point from one segment to the next.
        RenderContext3 bounds = (RenderContext3)target;

        long p1 = bounds.snapToBounds(control1);
        long p2 = bounds.snapToBounds(control2);
        long p3 = bounds.snapToBounds(end);

        app.render.CubicCurve node = new app.render.CubicCurve(bounds.defaultValue, p1, p2, p3);
        app.render.MathUtil.addItem(path.segments, node);
        // Moving the current point to the snapped end lets the next segment start where this curve
        // stops.
        bounds.defaultValue = p3;
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeStartElement("a:cubicBezTo");
        writer.writePoint(control1);
        writer.writePoint(control2);
        writer.writePoint(end);
        writer.writeEndElement(false);
    }

    @Override
    public Drawable copy() {
        Object object;
        try {
            // clone copies only references, so each point is deep-copied below to keep the copy
            // from sharing mutable points with this segment.
            object = this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        CubicBezierSegment curve = (CubicBezierSegment)object;
        if (this.control1 != null) {
            curve.control1 = this.control1.deepCopy();
        }
        if (this.control2 != null) {
            curve.control2 = this.control2.deepCopy();
        }
        if (this.end != null) {
            curve.end = this.end.deepCopy();
        }
        return curve;
    }


}
