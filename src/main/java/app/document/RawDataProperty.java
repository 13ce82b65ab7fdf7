package app.document;

/**
 * An OfficeArt property whose complex data is kept as raw bytes, uninterpreted (properties 780
 * and 1792): read back into the shape's properties as the byte array, and written from it.
 * OfficeArtPropertiesRecord also keeps complex properties of unknown id as one, so their data is
 * consumed, and the shape's hyperlink (898), which is not read back.
 */
public final class RawDataProperty extends ShapeBase2 {
    /** The property id a record built from bytes alone is written under. */
    public static final int ID = 780;

    /** A property read from a table; its bytes come with the complex data. */
    public RawDataProperty(int index, int dataLength) {
        super(index, dataLength);
    }

    /** A property to be written under id: the bytes are its complex data. */
    public RawDataProperty(int index, byte[] data) {
        super(index, data.length);
        this.data = data;
    }

    /** A property 780 to be written: the bytes are its complex data. */
    public RawDataProperty(byte[] data) {
        this(ID, data);
    }
}
