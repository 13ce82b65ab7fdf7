package com.core.document.util;

/**
 * Decodes hexadecimal text into bytes, two digits a byte. Whitespace between digits is skipped;
 * any other character, or an odd number of digits, is malformed.
 */
public final class HexDecoder {
    private HexDecoder() {
    }

    /**
     * Decodes the first length characters.
     *
     * @throws NumberFormatException when the text is not hexadecimal
     */
    public static byte[] decode(char[] chars, int length) {
        byte[] buffer = new byte[length / 2 + 1];
        int count = 0;
        int high = -1;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            if (Character.isWhitespace(c)) {
                continue;
            }
            int digit = Character.digit(c, 16);
            if (digit < 0) {
                throw new NumberFormatException("Invalid hexadecimal character '" + c + "'.");
            }
            if (high < 0) {
                high = digit;
            } else {
                buffer[count++] = (byte) ((high << 4) | digit);
                high = -1;
            }
        }
        if (high >= 0) {
            throw new NumberFormatException("Odd number of hexadecimal digits.");
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }
}
