package app.document;

import app.render.XmlWriter;
import app.render.BrushSpec;
import app.render.Matrix2;
import app.render.PageBox;

/**
 * The stretch fill of a picture fill: the picture is scaled to fill the shape, less the fill
 * rectangle's insets. Insets are in thousandths of a percent of the shape's width (left,
 * right) or height (top, bottom); negative insets let the picture reach past the shape.
 */
public class ScaledFillEffect implements FillMode {
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final void writeXml(XmlWriter xml) {
        xml.startElement("a:stretch");
        xml.startElement("a:fillRect");
        writeInset(xml, "l", left);
        writeInset(xml, "t", top);
        writeInset(xml, "r", right);
        writeInset(xml, "b", bottom);
        xml.endElement(false);
        xml.endElement(false);
    }

    private static void writeInset(XmlWriter xml, String name, int value) {
        // A zero inset is the default and is left out.
        if (value != 0) {
            xml.writeAttribute(name, Integer.toString(value));
        }
    }

    /**
     * Maps the picture's pixels onto the target less the insets: a scale to the inset size,
     * then a move to the inset origin.
     */
    @Override
    public final void paint(BrushSpec brush, TargetInfo target, PageBox page) {
        float width = target.bounds.x;
        float height = target.bounds.y;
        float x = width * left / 100000f;
        float y = height * top / 100000f;
        float w = width * (1f - (left + right) / 100000f);
        float h = height * (1f - (top + bottom) / 100000f);
        Matrix2 matrix = new Matrix2();
        matrix.scale(w / page.width, h / page.height);
        brush.getTransform().multiply(matrix, 1);
        brush.getTransform().translate(x, y, 1);
    }

    @Override
    public final FillMode copy() {
        ScaledFillEffect copy = new ScaledFillEffect();
        copy.left = left;
        copy.top = top;
        copy.right = right;
        copy.bottom = bottom;
        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        ScaledFillEffect other = (ScaledFillEffect) object;
        return other.left == left && other.top == top && other.right == right && other.bottom == bottom;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
