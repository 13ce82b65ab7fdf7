/*
 * Parses a binary font table into up to seven maps from numeric id to name. The first integer
 * divided by 6 gives the record count. Each record is read in full, but only its id, kind and
 * first string are kept, and only records of kind 0 are stored. A new map starts whenever a kind-0
 * id does not exceed the previous one, so ids 1, 2, 5, 3 put 1, 2 and 5 in map 0 and 3 in map 1.
 */
package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.IndexedNodeMap;
import app.render.InputSource;

public final class FontTableParser2 {
    /**
     * Slots are filled on demand, so a slot stays null when no run of ids reaches it.
     */
    public Object[] tables = new Object[7];

    public FontTableParser2(byte[] bArr) {
        ByteReader byteReader = new ByteReader(new ByteSink(bArr, true));
        // A leading integer of 42 gives 7 records.
        int count = byteReader.readInt() / 6;
        int tableIndex = 0;
        // No int can be at or below Long.MIN_VALUE, so the first kind-0 record always stays in map
        // 0.
        long previousId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            byteReader.readShort();
            byteReader.readShort();
            byteReader.readInt();
            byteReader.readShort();
            byteReader.readShort();
            int id = byteReader.readInt();
            byteReader.readShort();
            byteReader.readShort();
            int kind = byteReader.readInt();
            byteReader.readShort();
            byteReader.readShort();
            byteReader.readInt();
            String name = readString(byteReader);
            readString(byteReader);
            if (kind == 0) {
                if (id <= previousId) {
                    tableIndex++;
                }
                // An eighth run of ids is rejected instead of indexing past the seven slots.
                if (tableIndex >= this.tables.length) {
                    throw new IllegalArgumentException("Invalid font table data.");
                }
                IndexedNodeMap map = (IndexedNodeMap) this.tables[tableIndex];
                if (map == null) {
                    map = new IndexedNodeMap<>(0);
                    this.tables[tableIndex] = map;
                }
                map.put(id, name, true);
                previousId = id;
            }
        }
    }

    /**
     * Reads a length-prefixed string of length times 2 bytes and decodes all but the last two
     * bytes. With length 5 it reads 10 bytes, decodes 8, and skips 2 more because the length is
     * odd.
     */
    public static String readString(ByteReader byteReader) {
        byteReader.readShort();
        byteReader.readShort();
        int length = byteReader.readInt();
        // The upper bound keeps length * 2 from overflowing an int.
        if (length < 0 || length > Integer.MAX_VALUE / 2) {
            throw new IllegalArgumentException("Invalid font table string length.");
        }
        byte[] bytes = byteReader.readBytes(length * 2);
        // A length of 0 reads no bytes and is rejected here.
        if (bytes.length < 2) {
            throw new IllegalArgumentException("Invalid font table string length.");
        }
        if (length % 2 != 0) {
            InputSource inputSource = byteReader.stream;
            inputSource.setPosition(inputSource.getPosition() + 2L);
        }
        return TextEncodings.select(true).getString(bytes, 0, bytes.length - 2);
    }
}
