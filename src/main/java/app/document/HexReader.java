package app.document;

/**
 * Reads little-endian binary values from hexadecimal text, two digits a byte, as RTF writes the
 * binary data of some control words. Whitespace between digits is skipped.
 */
public final class HexReader {
    public final String text;
    public int position;

    public HexReader(String text) {
        this.text = text == null ? "" : text;
    }

    public final byte readByte() {
        int high = nextDigit();
        int low = nextDigit();
        return (byte) ((high << 4) | low);
    }

    public final short readShort() {
        int low = readByte() & 0xFF;
        int high = readByte() & 0xFF;
        return (short) (low | (high << 8));
    }

    public final int readInt() {
        int low = readShort() & 0xFFFF;
        int high = readShort() & 0xFFFF;
        return low | (high << 16);
    }

    public final void skip(int count) {
        for (int i = 0; i < count; i++) {
            readByte();
        }
    }

    private int nextDigit() {
        while (this.position < this.text.length() && Character.isWhitespace(this.text.charAt(this.position))) {
            this.position++;
        }
        if (this.position >= this.text.length()) {
            throw new NumberFormatException("The hexadecimal data ended early.");
        }
        int digit = Character.digit(this.text.charAt(this.position++), 16);
        if (digit < 0) {
            throw new NumberFormatException("Invalid hexadecimal character.");
        }
        return digit;
    }
}
