package app.render;

/** A link annotation: a clickable rectangle on a page that runs an action. */
public class PdfAnnotation extends PdfObject {
    public Bounds rect;
    public PdfAction action;

    public PdfAnnotation(PdfDocument document, Bounds rect, PdfAction action) {
        super(document);
        this.rect = rect;
        this.action = action;
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/Annot");
        writer.writeOptionalValue("/Subtype", "/Link");
        writer.write("/Rect [");
        writer.writeFloatArray(new float[] {rect.x, rect.y, rect.x + rect.width, rect.y + rect.height});
        writer.write("]");
        writer.writeOptionalValue("/Border", "[0 0 0]");
        if (action != null) {
            writer.write("/A ");
            action.writeDictionary(writer);
        }
        writer.write(">>");
    }
}
