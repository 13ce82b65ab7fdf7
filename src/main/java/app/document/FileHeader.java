/*
 * Parses a binary header block from a reader in a fixed sequence. It reads two unsigned 16-bit
 * versions and a flags value, then a tagged table whose recorded length decides which optional
 * fields are read. When bit 0x40 of a flags word in that table is set, it also reads a second
 * tagged list of SizedPayload entries. Indices are reported relative to baseOffset through
 * resolveOffset, with -1 meaning absent.
 */
package app.document;

import app.render.BinaryReader;

import app.render.CharsetInfo;

public final class FileHeader {
    public int majorVersion;

    public int minorVersion;

    public int flags;

    public CharsetInfo charset;

    public int ascent;

    public int descent;

    public int lineGap;

    public int unitCount;

    public boolean hasEntries;

    public int weight;

    public int extension;

    public int bottomIndex;

    public int topIndex;

    public SizedPayload[] entries;

    public int baseOffset;

    public FileHeader(final BinaryReader reader, final int baseOffset) {
        // Masking keeps the low 16 bits as an unsigned value from 0 to 65535.
        this.majorVersion = 0xFFFF & reader.readShort();

        reader.skip(6);

        this.minorVersion = 0xFFFF & reader.readShort();

        reader.skip(2);

        this.flags = 0xFFFF & reader.readShort();

        reader.skip(2);

        // Later seeks use begin plus a fixed offset, so positions inside the table count from the
        // start of its tag.
        final long begin = reader.stream.getPosition();

        reader.requireTag(1297039945);

        final long length = 0xFFFFFFFFL & reader.readInt();

        reader.skip(4);

        this.charset = CharsetInfo.fromCode(reader.readUInt16());

        reader.skip(72);

        this.ascent = reader.readUInt16();
        this.descent = reader.readInt16();
        this.lineGap = reader.readInt16();
        this.unitCount = reader.readUInt16();

        reader.skip(8);

        final long extraFlags = 0xFFFFFFFFL & reader.readInt();

        this.hasEntries = (extraFlags & 0x40) != 0;

        reader.skip(60);

        this.weight = reader.readInt16();

        // A 4-byte value at offset 224 needs a table of at least 228 bytes; shorter tables give 0.
        if (length >= 228) {
            reader.stream.setPosition(begin + 224);

            this.extension = reader.readInt();
        } else {
            this.extension = 0;
        }

        // Read only for tables of at least 240 bytes; otherwise both stay -1, which resolveOffset
        // passes through as -1.
        if (length >= 240) {
            reader.stream.setPosition(begin + 232);

            this.bottomIndex = reader.readInt16();
            this.topIndex = reader.readInt16();
        } else {
            this.bottomIndex = -1;
            this.topIndex = -1;
        }

        // Jumps to the table's recorded end regardless of how much was read, so unparsed trailing
        // fields are skipped.
        reader.stream.setPosition(begin + length);

        // Without the flag, entries stays null, and findLastIndex returns -1 for that case.
        if (this.hasEntries) {
            reader.requireTag(1163416648);
            reader.skip(4);

            // The count is unsigned 16-bit, so there are at most 65535 entries; a count of zero
            // gives an empty array.
            final int size = reader.readUInt16();

            this.entries = new SizedPayload[size];

            for (int i = 0; i < size; i++) {
                final SizedPayload entry = new SizedPayload(reader);

                this.entries[i] = entry;
            }
        }

        this.baseOffset = baseOffset;
    }

    /**
     * Linear scan that returns the first entry with a matching tag, or null if none matches.
     */
    public SizedPayload findEntry(final int id) {
        for (final SizedPayload entry : this.entries) {
            if (entry.tag == id)
                return entry;
        }

        return null;
    }

    public int getTopIndex() {
        return resolveOffset(this.topIndex);
    }

    public int getBottomIndex() {
        return resolveOffset(this.bottomIndex);
    }

    public int findLastIndex() {
        if (this.entries == null)
            return -1;

        final SizedPayload entry = findEntry(121);

        if (entry == null)
            return -1;

        // Example: a stored value of 5 yields 4, while 0 or any negative value yields -1.
        final int value = entry.getIntValue();

        return (value >= 0)
                ? value - 1
                : -1;
    }

    /**
     * Example: with baseOffset 100, an offset of 3 gives 103, and -1 stays -1.
     */
    public int resolveOffset(final int offset) {
        return (offset >= 0)
                ? baseOffset + offset
                : -1;
    }
}
