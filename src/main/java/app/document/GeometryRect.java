package app.document;

/**
 * The text rectangle of a shape geometry (a:rect): its four edges, each a number or the name of a
 * guide, which ShapeData.getBounds evaluates against the shape's guides.
 */
public final class GeometryRect implements Cloneable {
    public String left;
    public String top;
    public String right;
    public String bottom;

    /** A number stands for itself; other text names a guide, which must be in the list. */
    public static float evaluate(String value, GuideList guides) {
        return (float) XmlUtil.parseDoubleOrLookup(value, guides);
    }

    /** The edges are strings, so a field-by-field copy is independent of this one. */
    public final GeometryRect copy() {
        try {
            return (GeometryRect) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
