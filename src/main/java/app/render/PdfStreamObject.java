package app.render;

/**
 * A PDF stream object: writeContent fills the body through writeBytes, the encoder compresses
 * it, and writeObject writes the dictionary with /Length and /Filter followed by the data.
 */
public abstract class PdfStreamObject extends PdfObject {
    public MemoryStream content;

    public PdfStreamObject(PdfDocument document) {
        super(document);
    }

    public abstract StreamEncoder createEncoder();

    public abstract void writeAttributes(PdfWriter2 writer);

    public abstract void writeContent();

    public final void writeBytes(byte[] bytes, int length) {
        content.write(bytes, 0, length);
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        content = new MemoryStream(0);
        writeContent();
        byte[] raw = content.toArray();
        StreamEncoder encoder = createEncoder();
        byte[] data = encoder == null ? raw : encoder.encode(raw);
        writer.write("<<");
        writeAttributes(writer);
        if (encoder != null) {
            writer.writeOptionalValue("/Filter", encoder.getFilterName());
        }
        writer.writeInt("/Length", data.length);
        writer.write(">>");
        writer.writeLine("");
        writer.writeLine("stream");
        writer.writeBytes(data, data.length);
        writer.writeLine("");
        writer.write("endstream");
        content = null;
    }
}
