package app.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Writes XAML elements: attributes with invariant numbers, #AARRGGBB colours, "x,y" points and matrices. */
public class XamlWriter implements XmlOutput {
    public final XmlWriter xml;

    public XamlWriter(XmlWriter xml) {
        this.xml = xml;
    }

    @Override
    public void startElement(String name) {
        xml.startElement(name);
    }

    @Override
    public void writeAttribute(String name, String value) {
        xml.writeAttribute(name, value);
    }

    @Override
    public void writeText(String text) {
        xml.writeText(text);
    }

    @Override
    public void endElement(boolean full) {
        xml.endElement(full);
    }

    static String number(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        String s = new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    public final void writeFloat(String name, float value) {
        writeAttribute(name, number(value));
    }

    public final void writeColor(String name, Color2 color) {
        writeAttribute(name, String.format("#%08X", color.toArgb()));
    }

    public final void writePoint(String name, float x, float y) {
        writeAttribute(name, number(x) + "," + number(y));
    }

    /** A XAML rectangle: X,Y,Width,Height. */
    public final void writeRect(String name, Bounds r) {
        writeAttribute(name, number(r.x) + "," + number(r.y) + "," + number(r.width) + "," + number(r.height));
    }

    /** A XAML matrix: M11,M12,M21,M22,OffsetX,OffsetY. */
    public final void writeMatrix(String name, Matrix2 m) {
        writeAttribute(name, number(m.scaleX) + "," + number(m.shearY) + "," + number(m.shearX) + ","
                + number(m.scaleY) + "," + number(m.translateX) + "," + number(m.translateY));
    }
}
