package app.document;

/**
 * The character formatting FKP (ChpxFkp, MS-DOC): each run's entry is a one-byte word offset of
 * its Chpx, a count byte and the grpprl, stored at an even offset from the end of the page down.
 * A run without properties stores no Chpx (offset 0).
 */
public final class DefaultFkpHandler extends FkpBuilder
{
    public DefaultFkpHandler()
    {
        super(1);
    }

    @Override
    public final boolean tryAdd(int key, int value, FormattingEntry entry)
    {
        int count = entries.count() + 1;
        byte[] grpprl = entry == null ? null : entry.properties;
        int length = grpprl == null ? 0 : grpprl.length;
        // The Chpx count is one byte.
        if (length > 255)
        {
            return false;
        }
        int start = dataStart;
        if (length > 0)
        {
            start = (dataStart - (length + 1)) & ~1;
        }
        if (tableSize(count) > start)
        {
            return false;
        }
        int offset = 0;
        if (length > 0)
        {
            buffer.seek(start, 0);
            writer.writeByte((byte) length);
            writer.writeBytes(grpprl);
            dataStart = start;
            offset = start / 2;
        }
        entries.add(key, value, offset, null);
        return true;
    }
}
