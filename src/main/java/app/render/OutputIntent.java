package app.render;

/**
 * The output intent's destination profile stream: an RGB ICC profile whose bytes are set by the
 * document before writing.
 */
public class OutputIntent extends PdfStreamObject {
    public byte[] profile = new byte[0];

    public OutputIntent(PdfDocument document) {
        super(document);
    }

    @Override
    public StreamEncoder createEncoder() {
        return null;
    }

    @Override
    public void writeAttributes(PdfWriter2 writer) {
        writer.writeInt("/N", 3);
        writer.writeOptionalValue("/Alternate", "/DeviceRGB");
    }

    @Override
    public void writeContent() {
        writeBytes(profile, profile.length);
    }
}
