package app.document;

import app.render.Subpath;
import app.render.XmlWriter;

/**
 * The close of a DrawingML path ("a:close"): a line back to the start of the figure, which ends
 * it.
 */
public final class ClosePath implements Drawable {

    @Override
    public void applyTo(Marker5 target, Subpath path) {
        path.closed = true;
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeStartElement("a:close");
        writer.writeEndElement(false);
    }

    /** A close holds no state, so a new one is its copy. */
    @Override
    public Drawable copy() {
        return new ClosePath();
    }
}
