package app.document;

import app.render.BitmapImage;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.MathUtil;

/**
 * An embedded OLE object that has a picture, as RTF's \objdata holds it (XmlUtil.writeEmbeddedObject
 * builds one for an object whose shape has an image; OleObjectData is the kind without one): the
 * object's class name, its native data and its picture. writeTo writes the OLE 1.0 stream
 * ([MS-OLEDS] 2.2.4 EmbeddedObject): the object header (version 0x0501, format 2, embedded), the
 * class name and empty topic and item names, the native data with its size, then the picture as a
 * standard DIB presentation object (format 5): class "DIB", its width and height in HIMETRIC
 * (the height negative, as the format stores it), and the device-independent bitmap.
 */
public class ImageObjectData extends EmbeddedObject {
    private static final int OLE_VERSION = 0x00000501;
    /** A BMP file's header before the bitmap info that a DIB starts with. */
    private static final int BMP_FILE_HEADER_SIZE = 14;

    public final String className;
    public final BitmapImage picture;
    public final byte[] content;

    public ImageObjectData(String className, BitmapImage picture, byte[] content) {
        this.className = className;
        this.picture = picture;
        this.content = content;
    }

    public void writeTo(CanvasWrapper out) {
        out.writeInt(OLE_VERSION);
        out.writeInt(2);
        writeAnsiString(out, className);
        writeAnsiString(out, "");
        writeAnsiString(out, "");
        byte[] data = content == null ? new byte[0] : content;
        out.writeInt(data.length);
        out.writeBytes(data);

        byte[] dib = toDib(picture);
        out.writeInt(OLE_VERSION);
        out.writeInt(5);
        writeAnsiString(out, "DIB");
        int width = MathUtil.readIntLe(dib, 4);
        int height = Math.abs(MathUtil.readIntLe(dib, 8));
        // Pixels at 96 dpi to HIMETRIC (hundredths of a millimetre).
        out.writeInt(Math.round(width * 2540f / 96f));
        out.writeInt(-Math.round(height * 2540f / 96f));
        out.writeInt(dib.length);
        out.writeBytes(dib);
    }

    /** The picture as a device-independent bitmap: its BMP encoding without the file header. */
    private static byte[] toDib(BitmapImage picture) {
        ByteSink sink = new ByteSink(0);
        try {
            picture.saveAsBmp(sink);
            byte[] bmp = sink.toByteArray();
            byte[] dib = new byte[Math.max(0, bmp.length - BMP_FILE_HEADER_SIZE)];
            System.arraycopy(bmp, BMP_FILE_HEADER_SIZE, dib, 0, dib.length);
            return dib;
        } finally {
            sink.close();
        }
    }

    /** A length-prefixed ANSI string: its length counting the closing zero, the bytes, the zero. */
    private static void writeAnsiString(CanvasWrapper out, String text) {
        String value = text == null ? "" : text;
        byte[] bytes = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        out.writeInt(bytes.length + 1);
        out.writeBytes(bytes);
        out.writeByte((byte) 0);
    }
}
