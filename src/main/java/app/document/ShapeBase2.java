package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * An OfficeArt property with complex data: its table entry holds the length of that data, which
 * follows the whole property table in entry order (OfficeArtPropertiesRecord reads and writes
 * it in a second pass).
 */
public class ShapeBase2 extends IndexedEntry {
    public int dataLength;
    public byte[] data;

    public ShapeBase2(int index, int dataLength) {
        super(index);
        this.dataLength = dataLength;
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public int count() {
        return dataLength;
    }

    /** Reads this property's data (dataLength bytes) from where the previous one's ended. */
    public void readComplexData(ByteReader reader) {
        data = reader.readBytes(dataLength);
    }

    public void writeComplexData(CanvasWrapper canvas) {
        if (data != null) {
            canvas.writeBytes(data);
        }
    }
}
