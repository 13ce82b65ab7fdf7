package app.render;

/**
 * An axial shading from start to end (packed points, x in the low 32 bits) blending two RGB
 * colours linearly, extended past both ends.
 */
public class PdfShading extends PdfObject {
    public long start;
    public long end;
    public Color2 startColor;
    public Color2 endColor;

    public PdfShading(PdfDocument document, long start, long end, Color2 startColor, Color2 endColor) {
        super(document);
        this.start = start;
        this.end = end;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeInt("/ShadingType", 2);
        writer.writeOptionalValue("/ColorSpace", "/DeviceRGB");
        writer.write("/Coords ");
        writer.writeFloatArray(new float[] {Float.intBitsToFloat((int) start), Float.intBitsToFloat((int) (start >>> 32)),
                Float.intBitsToFloat((int) end), Float.intBitsToFloat((int) (end >>> 32))});
        writer.write("/Function <<");
        writer.writeInt("/FunctionType", 2);
        writer.writeOptionalValue("/Domain", "[0 1]");
        writer.writeOptionalValue("/C0", "[" + PdfWriter2.formatColor(startColor) + "]");
        writer.writeOptionalValue("/C1", "[" + PdfWriter2.formatColor(endColor) + "]");
        writer.writeInt("/N", 1);
        writer.write(">>");
        writer.writeOptionalValue("/Extend", "[true true]");
        writer.write(">>");
    }
}
