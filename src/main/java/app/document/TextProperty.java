package app.document;

import app.render.ByteReader;
import java.nio.charset.StandardCharsets;

/**
 * An OfficeArt property whose complex data is a string (a shape name, description, hyperlink or
 * WordArt text): UTF-16LE characters ending in a null character. The table entry holds the byte
 * length of that data.
 */
public final class TextProperty extends ShapeBase2 {
    public String text;

    /** A property read from a table; its text comes with the complex data. */
    public TextProperty(int index, int dataLength) {
        super(index, dataLength);
    }

    /** A property to be written: the text and its terminating null character become the data. */
    public TextProperty(int index, String text) {
        super(index, 0);
        this.text = text;
        this.data = (text + '\0').getBytes(StandardCharsets.UTF_16LE);
        this.dataLength = this.data.length;
    }

    /** Reads the data and takes the text up to its first null character. */
    @Override
    public void readComplexData(ByteReader reader) {
        super.readComplexData(reader);
        String value = new String(data, 0, data.length & ~1, StandardCharsets.UTF_16LE);
        int end = value.indexOf('\0');
        this.text = end >= 0 ? value.substring(0, end) : value;
    }
}
