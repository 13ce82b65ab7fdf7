package app.render;

/**
 * Unwraps an embedded font payload that is stored in the Embedded OpenType form (FontSubsetter
 * keeps such payloads apart from plain font files): the EOT header (W3C "Embedded OpenType (EOT)
 * File Format" submission, 2008) gives the size of the whole structure and of the font data,
 * which ends it. Font data XOR-encrypted by the header's flag 0x10000000 is decrypted (each byte
 * XORed with 0x50); data compressed with MicroType Express (flag 0x4) is refused. Reading a
 * kind-0 payload as EOT is the project's own choice.
 */
public final class PayloadDecoder {
    private static final int MAGIC = 0x504C;
    private static final int FLAG_COMPRESSED = 0x4;
    private static final int FLAG_XOR = 0x10000000;
    /** The fixed header fields up to and including MagicNumber. */
    private static final int MAGIC_OFFSET = 34;

    private PayloadDecoder() {
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** The font file held in the EOT structure; throws when data is not one this can unwrap. */
    public static byte[] decode(byte[] data) {
        if (data == null || data.length < MAGIC_OFFSET + 2) {
            throw new IllegalArgumentException("Not an EOT font payload.");
        }
        int eotSize = readInt(data, 0);
        int fontDataSize = readInt(data, 4);
        int flags = readInt(data, 12);
        if (readShort(data, MAGIC_OFFSET) != MAGIC) {
            throw new IllegalArgumentException("Not an EOT font payload.");
        }
        if (eotSize <= 0 || eotSize > data.length || fontDataSize <= 0 || fontDataSize > eotSize - MAGIC_OFFSET - 2) {
            throw new IllegalArgumentException("Bad EOT sizes.");
        }
        if ((flags & FLAG_COMPRESSED) != 0) {
            throw new UnsupportedOperationException("MicroType Express compressed font data.");
        }
        byte[] font = new byte[fontDataSize];
        System.arraycopy(data, eotSize - fontDataSize, font, 0, fontDataSize);
        if ((flags & FLAG_XOR) != 0) {
            for (int i = 0; i < font.length; i++) {
                font[i] ^= 0x50;
            }
        }
        return font;
    }
}
