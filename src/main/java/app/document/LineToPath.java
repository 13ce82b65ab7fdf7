package app.document;

import app.render.XmlWriter;

/**
 * One segment of a DrawingML path ("a:lnTo"), a straight line from the current point to a point, which then becomes the current point.
 */
public final class LineToPath implements Drawable, Cloneable {
    public PointPair point;

    public LineToPath() {
        this.point = new PointPair();
    }

    public LineToPath(PointPair point) {
        this.point = point != null ? point : new PointPair();
    }

    @Override
    public void applyTo(Marker5 target, app.render.Subpath path) {
        RenderContext3 bounds = (RenderContext3) target;
        long end = bounds.snapToBounds(point);
        path.addSegment(new app.render.PolylinePath(bounds.defaultValue, end));
        bounds.defaultValue = end;
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeStartElement("a:lnTo");
        writer.writePoint(point);
        writer.writeEndElement(false);
    }

    @Override
    public Drawable copy() {
        LineToPath copy;
        try {
            copy = (LineToPath) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.point != null) {
            copy.point = this.point.deepCopy();
        }
        return copy;
    }
}
