package app.render;

/**
 * Writes the Embedded OpenType (EOT, version 0x00020002) header of a font (EmbeddedFont.subset):
 * prepare reads what the header takes from the font's OS/2, head and name tables; compress writes
 * the header and returns its size. The header's first four fields (EOTSize, FontDataSize, Version,
 * Flags) are written as zeros, for the caller writes them once the font data's size is known; the
 * font data follows the header.
 */
public final class CompressionEngine {
    /** The EOT header's MagicNumber. */
    private static final int MAGIC = 0x504C;
    /** XORed with the RootString's byte sum to give RootStringCheckSum. */
    private static final int ROOT_STRING_KEY = 0x50475342;

    /** The header values read from one font. */
    public static final class FontHeader {
        public final byte[] panose = new byte[10];
        public int italic;
        public int weight;
        public int fsType;
        public final int[] unicodeRange = new int[4];
        public final int[] codePageRange = new int[2];
        public int checkSumAdjustment;
        public String familyName = "";
        public String styleName = "";
        public String versionName = "";
        public String fullName = "";
    }

    /**
     * Reads the header values from the font's tables. tableTags is the caller's table list for the
     * subset; the header takes only OS/2, head and name, and a font without one of them leaves
     * those fields zero or empty.
     */
    public FontHeader prepare(ByteArrayData font, String tableTags) {
        FontHeader header = new FontHeader();
        InputSource stream = font.openStream();
        FontReader reader;
        try {
            reader = new FontReader(stream);
        } finally {
            stream.close();
        }
        reader.readDirectory();
        if (reader.hasTable("OS/2")) {
            byte[] os2 = reader.readTable("OS/2");
            int version = u16(os2, 0);
            header.weight = u16(os2, 4);
            header.fsType = u16(os2, 8);
            if (os2.length >= 42) {
                System.arraycopy(os2, 32, header.panose, 0, 10);
            }
            for (int i = 0; i < 4 && 42 + 4 * i + 4 <= os2.length; i++) {
                header.unicodeRange[i] = s32(os2, 42 + 4 * i);
            }
            // fsSelection bit 0 is ITALIC.
            header.italic = (u16(os2, 62) & 1) != 0 ? 1 : 0;
            // The code page ranges are in OS/2 version 1 and later.
            if (version >= 1 && os2.length >= 86) {
                header.codePageRange[0] = s32(os2, 78);
                header.codePageRange[1] = s32(os2, 82);
            }
        }
        if (reader.hasTable("head")) {
            header.checkSumAdjustment = s32(reader.readTable("head"), 8);
        }
        if (reader.hasTable("name")) {
            byte[] name = reader.readTable("name");
            header.familyName = findName(name, 1);
            header.styleName = findName(name, 2);
            header.versionName = findName(name, 5);
            header.fullName = findName(name, 4);
        }
        return header;
    }

    /** Writes the header (first four fields zero) and returns the number of bytes written. */
    public int compress(CanvasWrapper out, FontHeader header, byte[] rootString) {
        long start = out.stream.position();
        for (int i = 0; i < 4; i++) {
            out.writeInt(0);
        }
        out.writeBytes(header.panose);
        // Charset DEFAULT_CHARSET.
        out.writeByte((byte) 1);
        out.writeByte((byte) header.italic);
        out.writeInt(header.weight);
        out.writeShort((short) header.fsType);
        out.writeShort((short) MAGIC);
        for (int range : header.unicodeRange) {
            out.writeInt(range);
        }
        for (int range : header.codePageRange) {
            out.writeInt(range);
        }
        out.writeInt(header.checkSumAdjustment);
        for (int i = 0; i < 4; i++) {
            out.writeInt(0); // Reserved1-4
        }
        writeName(out, header.familyName);
        writeName(out, header.styleName);
        writeName(out, header.versionName);
        writeName(out, header.fullName);
        out.writeShort((short) 0); // Padding5
        out.writeShort((short) rootString.length);
        out.writeBytes(rootString);
        int sum = 0;
        for (byte b : rootString) {
            sum += b & 0xFF;
        }
        out.writeInt(sum ^ ROOT_STRING_KEY);
        out.writeInt(0); // EUDCCodePage
        out.writeShort((short) 0); // Padding6
        out.writeShort((short) 0); // SignatureSize, no signature
        out.writeInt(0); // EUDCFlags
        out.writeInt(0); // EUDCFontSize, no EUDC font
        return (int) (out.stream.position() - start);
    }

    /** A padding word, the name's size in bytes, then the name in UTF-16LE. */
    private static void writeName(CanvasWrapper out, String value) {
        out.writeShort((short) 0);
        out.writeShort((short) (value.length() * 2));
        for (int i = 0; i < value.length(); i++) {
            out.writeShort((short) value.charAt(i));
        }
    }

    /**
     * The name record's string: a Windows Unicode record (platform 3, encoding 1 or 0), US English
     * first, else the first Windows one; "" when the font has none.
     */
    private static String findName(byte[] table, int nameId) {
        if (table.length < 6) {
            return "";
        }
        int count = u16(table, 2);
        int strings = u16(table, 4);
        int found = -1;
        for (int i = 0; i < count; i++) {
            int record = 6 + 12 * i;
            if (record + 12 > table.length) {
                break;
            }
            int platform = u16(table, record);
            int encoding = u16(table, record + 2);
            if (platform != 3 || (encoding != 1 && encoding != 0) || u16(table, record + 6) != nameId) {
                continue;
            }
            if (u16(table, record + 4) == 0x409) {
                found = record;
                break;
            }
            if (found < 0) {
                found = record;
            }
        }
        if (found < 0) {
            return "";
        }
        int length = u16(table, found + 8);
        int offset = strings + u16(table, found + 10);
        StringBuilder text = new StringBuilder(length / 2);
        for (int i = 0; i + 1 < length && offset + i + 1 < table.length; i += 2) {
            text.append((char) u16(table, offset + i));
        }
        return text.toString();
    }

    private static int u16(byte[] data, int offset) {
        if (offset + 2 > data.length) {
            return 0;
        }
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static int s32(byte[] data, int offset) {
        return (u16(data, offset) << 16) | u16(data, offset + 2);
    }
}
