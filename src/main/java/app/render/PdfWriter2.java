/*
 * Writes PDF syntax as bytes to an InputSource: keys, numbers, names, arrays, matrices, rectangles
 * and strings. Plain text goes out one byte per char. Strings are written as escaped literals, or
 * as hex of the encrypted bytes once encryptor is set. The string-taking writeOptional methods
 * write nothing, not even the key, when their value is empty.
 */
package app.render;


public class PdfWriter2 {
    public InputSource out;
    public StreamFilter encryptor;

    /**
     * Writes six numbers in PDF matrix order a b c d e f, without brackets; writeMatrixEntry adds
     * the brackets.
     */
    public final void writeMatrix(Matrix2 m) {
        writeFloat(m.scaleX);
        write(" ");
        writeFloat(m.shearY);
        write(" ");
        writeFloat(m.shearX);
        write(" ");
        writeFloat(m.scaleY);
        write(" ");
        writeFloat(m.translateX);
        write(" ");
        writeFloat(m.translateY);
    }

    /**
     * Masking with 255 compares the byte as 0 to 255. Parentheses and backslash get a backslash
     * before them. A carriage return is written as the octal escape \015, because a raw one inside
     * a literal string is read as a line end.
     */
    public final void writeEscapedByte(byte b) {
        switch (b & 255) {
            case 40:
            case 41:
            case 92:
                this.out.write((byte)92);
                break;
            case 13:
                write("\\015");
                return;
            default:
                break;
        }
        this.out.write(b);
    }

    public final void writeTextString(String str) {
        int i = 0;
        if (this.encryptor != null) {
            // Two bytes per char plus the FE FF mark, so "ab" needs 6 bytes.
            byte[] bytes = new byte[(str.length() * 2) + 2];
            // byte order mark FE FF
            bytes[0] = -2;
            bytes[1] = -1;
            CharsetInfo.bigEndianUnicode().getBytes(str, str.length(), bytes, 2);
            byte[] encrypted = this.encryptor.transform(bytes);
            write("<");
            write(StringUtil.toHex(encrypted, 0, encrypted.length, false));
            write(">");
            return;
        }
        write("(");
        // The literal form also starts with FE FF and writes each char as its high byte, then its
        // low byte, each escaped, so '(' becomes 00 then \(.
        this.out.write((byte)-2);
        this.out.write((byte)-1);
        while (i < str.length()) {
            char ch = str.charAt(i);
            writeEscapedByte((byte)(ch >> 8));
            writeEscapedByte((byte)ch);
            i++;
        }
        write(")");
    }

    /**
     * Each char keeps only its low 8 bits, so chars above 255 lose their high byte; the encrypted
     * branch encodes through CharsetInfo.singleByte instead.
     */
    public final void writeByteString(String str) {
        int i = 0;
        if (this.encryptor == null) {
            write("(");
            while (i < str.length()) {
                writeEscapedByte((byte)str.charAt(i));
                i++;
            }
            write(")");
            return;
        }
        byte[] bytes = new byte[str.length()];
        CharsetInfo.singleByte().getBytes(str, str.length(), bytes, 0);
        byte[] encrypted = this.encryptor.transform(bytes);
        write("<");
        write(StringUtil.toHex(encrypted, 0, encrypted.length, false));
        write(">");
    }

    public final void writeName(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append('/');
        // The first character of name is skipped and '/' is written in its place. Code points up
        // to 33, 127 and the PDF delimiters become # plus two hex digits, so "/A B" is written as
        // /A#20B.
        TokenIterator tokenIterator = new TokenIterator(name.substring(1));
        while (tokenIterator.hasNext()) {
            int codePoint = tokenIterator.next();
            if (codePoint > 33 && codePoint != 127 && codePoint != 35 && codePoint != 40 && codePoint != 41 && codePoint != 60 && codePoint != 62 && codePoint != 91 && codePoint != 93 && codePoint != 123 && codePoint != 125 && codePoint != 47 && codePoint != 37) {
                sb.append(ImageCodec.codePointToString(codePoint));
            } else {
                MathUtil.appendFormat(sb, "#{0:X2}", codePoint);
            }
        }
        byte[] bytes = new TextEncoder(true).getBytes(sb.toString());
        this.out.write(bytes, 0, bytes.length);
    }

    /**
     * Uses PDF rectangle order: lower-left x and y, then maximum x and y.
     */
    public final void writeRectangle(String key, Bounds bounds) {
        write(key);
        write(" ");
        write("[");
        writeFloat(bounds.x);
        write(" ");
        writeFloat(bounds.y);
        write(" ");
        writeFloat(bounds.getMaxX());
        write(" ");
        writeFloat(bounds.getMaxY());
        write("]");
    }

    /**
     * Values are separated by single spaces; an empty array writes "[]".
     */
    public final void writeIntArray(String key, int[] values) {
        write(key);
        write(" ");
        write("[");
        for (int i = 0; i < values.length; i++) {
            write(NumberFormatter.intToString(values[i]));
            if (i < values.length - 1) {
                write(" ");
            }
        }
        write("]");
    }

    public final void writeBoolArray(String key, boolean[] values) {
        write(key);
        write(" ");
        write("[");
        for (int i = 0; i < values.length; i++) {
            write(values[i] ? "true" : "false");
            if (i < values.length - 1) {
                write(" ");
            }
        }
        write("]");
    }

    /**
     * encryptor starts null, so strings are written unencrypted until it is set.
     */
    public PdfWriter2(InputSource inputSource) {
        if (inputSource == null) {
            throw new NullPointerException("stream");
        }
        this.out = inputSource;
        this.encryptor = null;
    }

    /**
     * Channels from 0 to 255 are scaled to 0 to 1, so a red of 255 becomes 1.
     */
    public static String formatColor(Color2 color) {
        return StringUtils.format("{0} {1} {2}", formatFloat(color.getRed() / 255.0f), formatFloat(color.getGreen() / 255.0f), formatFloat(color.getBlue() / 255.0f));
    }

    public static String formatFloat(float value) {
        // NaN has no PDF form, so it is written as 0.
        return Float.isNaN(value) ? "0" : NumberFormatter.formatFloat8(value);
    }

    /**
     * No space follows the key, since the string's own ( or < delimiter separates the two.
     */
    public final void writeOptionalText(String key, String value) {
        if (StringUtil.isNotEmpty(value)) {
            write(key);
            writeTextString(value);
        }
    }

    public final void writeOptionalName(String key, String value) {
        if (StringUtil.isNotEmpty(value)) {
            write(key);
            write(" ");
            writeName(value);
        }
    }

    public final void writeOptionalValue(String key, String value) {
        if (StringUtil.isNotEmpty(value)) {
            write(key);
            write(" ");
            write(value);
        }
    }

    public final void writeFormattedLine(String format, String arg) {
        writeLine(StringUtils.format(format, arg));
    }

    public final void writeFormatted(String format, String arg) {
        write(StringUtils.format(format, arg));
    }

    /**
     * Each char is cast to a byte and keeps only its low 8 bits, so only chars up to 255 pass
     * through unchanged.
     */
    public final void write(String str) {
        for (int i = 0; i < str.length(); i++) {
            this.out.write((byte)str.charAt(i));
        }
    }

    public final void writeBytes(byte[] bytes, int length) {
        this.out.write(bytes, 0, length);
    }

    public final void writeFloatArray(float[] values) {
        write("[");
        for (int i = 0; i < values.length; i++) {
            writeFloat(values[i]);
            if (i < values.length - 1) {
                write(" ");
            }
        }
        write("]");
    }

    public final void writeFloat(float value) {
        write(formatFloat(value));
    }

    public final void writeInt(String key, int value) {
        writeOptionalValue(key, NumberFormatter.intToString(value));
    }

    public final void writeFormattedLine3(String format, String arg1, String arg2) {
        writeLine(StringUtils.format(format, arg1, arg2));
    }

    public final void writeFormatted3(String format, String arg1, String arg2) {
        write(StringUtils.format(format, arg1, arg2));
    }

    public final void writeOptionalDate(String key, DateTime dateTime) {
        // DateTime.MIN_VALUE writes nothing; any other date is written as "D:" plus the compact
        // date, as a byte string.
        if (DateTime.areEqual(dateTime, DateTime.MIN_VALUE)) {
            return;
        }
        writeOptionalBytes(key, StringUtils.format("D:{0}", NumberFormatter.formatDateCompact(dateTime)));
    }

    public final void writeLine(String str) {
        write(str);
        write("\r\n");
    }

    public final void writeOptionalFloat(String key, float value) {
        writeOptionalValue(key, formatFloat(value));
    }

    public final void writeToken(String str) {
        write(str);
        write(" ");
    }

    public final void writeMatrixEntry(String key, Matrix2 matrix) {
        write(key);
        write(" ");
        write("[");
        writeMatrix(matrix);
        write("]");
    }

    public final void writeOptionalBytes(String key, String value) {
        if (StringUtil.isNotEmpty(value)) {
            write(key);
            writeByteString(value);
        }
    }
}
