package app.render;

/** A page resource registered under a name, such as a graphics state. */
public abstract class NamedResource extends PdfObject {
    public final String name;

    public NamedResource(PdfDocument document, String name) {
        super(document);
        this.name = name;
    }

    /** Applies the resource's settings to the drawing state. */
    public abstract void applyState(GraphicsState state);

    public abstract void writeParams(PdfWriter2 writer);

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/ExtGState");
        writeParams(writer);
        writer.write(">>");
    }
}
