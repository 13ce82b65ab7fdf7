package app.document;

import app.render.XmlWriter;

/**
 * One segment of a DrawingML path ("a:moveTo"), a move to a point.
 */
public final class MoveToPath implements Drawable, Cloneable {
    public PointPair point;

    public MoveToPath() {
        this.point = new PointPair();
    }

    public MoveToPath(PointPair point) {
        this.point = point != null ? point : new PointPair();
    }

    @Override
    public void applyTo(Marker5 target, app.render.Subpath path) {
        RenderContext3 bounds = (RenderContext3) target;
        bounds.defaultValue = bounds.snapToBounds(point);
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeStartElement("a:moveTo");
        writer.writePoint(point);
        writer.writeEndElement(false);
    }

    @Override
    public Drawable copy() {
        MoveToPath copy;
        try {
            copy = (MoveToPath) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.point != null) {
            copy.point = this.point.deepCopy();
        }
        return copy;
    }
}
