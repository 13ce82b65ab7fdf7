package app.document;

import app.render.XmlWriter;

import app.render.Subpath;

/**
 * One segment of a DrawingML path (a move, line, curve or close): it adds itself to the sub-path
 * being built, writes itself back as XML and copies itself.
 */
public interface Drawable {
    void applyTo(Marker5 context, Subpath path);

    void writeTo(XmlWriter writer);

    Drawable copy();
}
