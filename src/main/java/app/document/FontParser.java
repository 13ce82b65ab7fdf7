package app.document;

/**
 * Reads a font header kept in a string as a run of 16-bit units, one unit a character
 * (XmlUtil.parseFontHeader): next gives one unit as a number, read a run of units as text.
 * Reading past the end throws IndexOutOfBoundsException.
 */
public class FontParser {
    private final String value;
    private int position;

    public FontParser(String value) {
        this.value = value;
    }

    /** The next unit, 0 to 65535. */
    public int next() {
        if (position >= value.length()) {
            throw new IndexOutOfBoundsException("The font header ends at " + position + ".");
        }
        return value.charAt(position++);
    }

    /** The next count units as text. */
    public String read(int count) {
        if (count < 0 || position + count > value.length()) {
            throw new IndexOutOfBoundsException("The font header has no " + count + " units at " + position + ".");
        }
        String text = value.substring(position, position + count);
        position += count;
        return text;
    }
}
