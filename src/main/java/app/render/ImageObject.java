/*
 * An 8-bit DeviceGray image XObject: writeAttributes writes its dictionary, and its content is the
 * raw data array passed through a BasicStreamEncoder.
 */
package app.render;

public final class ImageObject extends PdfStreamObject {
    public boolean matte;
    public byte[] data;

    public int height;
    public int width;

    @Override
    public final StreamEncoder createEncoder() {
        return new BasicStreamEncoder();
    }

    /**
     * data must hold width times height bytes, one per pixel; the array reference is kept, not
     * copied.
     */
    public ImageObject(PdfDocument document, byte[] data, int width, int height, boolean matte) {
        super(document);
        this.data = data;
        this.width = width;
        this.height = height;
        this.matte = matte;
    }

    @Override
    public final void writeAttributes(PdfWriter2 writer) {
        writer.writeOptionalValue("/Type", "/XObject");
        writer.writeOptionalValue("/Subtype", "/Image");
        writer.writeInt("/Width", this.width);
        writer.writeInt("/Height", this.height);
        writer.writeOptionalValue("/ColorSpace", "/DeviceGray");
        writer.writeInt("/BitsPerComponent", 8);
        // A matte image also gets a black /Matte entry.
        if (this.matte) {
            writer.writeOptionalValue("/Matte", "[0 0 0]");
        }
    }

    @Override
    public final void writeContent() {
        byte[] bytes = this.data;
        writeBytes(bytes, bytes.length);
    }
}
