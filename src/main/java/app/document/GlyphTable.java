/*
 * Holds a count and two parallel int arrays, either read from a byte stream or allocated at a
 * given size.
 */
package app.document;

import app.render.ByteReader;

public final class GlyphTable {
    public int count;
    public int[] entries;
    public int[] secondaryEntries;

    public GlyphTable(ByteReader reader) {
        // Masking reads the 16-bit values as unsigned, so a raw -1 becomes 65535.
        this.count = reader.readShort() & 65535;
        int valueCount = reader.readShort() & 65535;
        this.entries = new int[valueCount];
        this.secondaryEntries = new int[valueCount];
        // Two bytes between the header and the pairs are read and discarded.
        reader.readShort(); // skip 2 bytes
        for (int i = 0; i < valueCount; i++) {
            // Pairs are stored interleaved, entry then secondary entry, and each is split into its
            // own array.
            this.entries[i] = reader.readInt();
            this.secondaryEntries[i] = reader.readInt();
        }
    }

    public GlyphTable(int capacity, int fontSize) {
        this.count = capacity;
        this.entries = new int[fontSize];
        this.secondaryEntries = new int[fontSize];
    }
}
