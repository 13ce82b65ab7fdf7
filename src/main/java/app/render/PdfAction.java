package app.render;

/** A PDF action dictionary: /S names its type and write adds its own entries. */
public abstract class PdfAction {
    public abstract void write(PdfWriter2 writer);

    public abstract String getType();

    public final void writeDictionary(PdfWriter2 writer) {
        writer.write("<<");
        writer.writeOptionalValue("/Type", "/Action");
        writer.writeOptionalValue("/S", "/" + getType());
        write(writer);
        writer.write(">>");
    }
}
