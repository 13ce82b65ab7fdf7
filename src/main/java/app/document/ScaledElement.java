/*
 * Abstract filter that carries a scale value. Equality adds a MathUtils.isEqual comparison of
 * scale to the base check, and hashing mixes count() with the scale's hash. duplicate asks the
 * subclass for a fresh instance through cloneSelf, then copies scale onto it.
 */
package app.document;

import app.render.XmlNames;
import app.render.XmlWriter;

import app.render.MathUtils;
import app.render.NumberToString;
import app.render.StringUtils;

public abstract class ScaledElement extends Filter {
    public double scale;

    /**
     * Subclasses return a new instance of their own type; duplicate sets scale afterwards, so
     * cloneSelf need not.
     */
    public abstract ScaledElement cloneSelf();

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return MathUtils.isEqual(((ScaledElement) obj).scale, this.scale);
    }

    @Override
    public int hashCode() {
        return count() ^ NumberToString.hashOf(this.scale);
    }

    /**
     * Writes an element named prefix:localName with a prefix "val" attribute. Writer mode 2 switches the
     * number formatting flag.
     */
    public static void writeValueNode(String localName, String prefix, double value, XmlWriter writer) {
        boolean z = writer.mode == 2;
        // The element name is formatted as prefix:localName, so prefix "a" and name "alpha" give
        // "a:alpha".
        writer.writeStartElement(StringUtils.format("{0}:{1}", prefix, localName));
        writer.writeAttributeString(XmlNames.qualify(prefix, "val"), NumberParser.format(value, z));
        writer.writeEndElement(false);
    }

    @Override
    public final FieldBuilder duplicate() {
        ScaledElement copy = cloneSelf();
        copy.scale = this.scale;
        return copy;
    }
}
