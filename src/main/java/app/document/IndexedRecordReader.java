/*
 * Reads per-character property records from an index page. Each accept call reads one offset byte.
 * If the byte is zero, the result is an empty value; otherwise the value is read at baseOffset
 * plus twice the byte. The value is stored in table under key j. table must be assigned before the
 * first accept.
 */
package app.document;

import app.render.ByteReader;
import app.render.IndexMap;

public final class IndexedRecordReader
    implements CharacterHandler
{
    public CharRecordTable table;
    /** Where the FKP page starts: the Chpx offsets count from here. */
    public final long baseOffset;

    public IndexedRecordReader(ByteReader reader)
    {
        // Captured at construction, so the reader must be positioned at the start of the page when
        // this object is created.
        baseOffset = reader.stream.getPosition();
    }

    @Override
    public final void accept(ByteReader reader, int i, int j)
    {
        ByteArrayValue value = null;
        int k = reader.readByte() & 0xFF;
        long l = reader.stream.getPosition();
        try
        {
            if (k != 0) {
                // The byte counts in two-byte units: for k = 5 the value starts 10 bytes after
                // baseOffset.
                long l1 = baseOffset + k * 2;

                reader.stream.seek(l1, 0);

                value = ByteArrayValue.read(reader, true);
            }
            else {
                value = new ByteArrayValue();
            }
            RecordTable records = table;

            IndexMap index = records.index;
            // The index is initialised with i only for the first record, so i from later calls is
            // ignored.
            if (index.count == 0) {
                index.initialize(i);
            }
            records.put(j, value);
        }
        finally
        {
            // Restored even when reading fails, so the caller always continues right after the
            // offset byte.
            reader.stream.seek(l, 0);
        }
    }
}
