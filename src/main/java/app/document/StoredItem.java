package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * The entry of a textbox break plex (Tbkd, MS-DOC): the index of the textbox story the range
 * belongs to, a reserved word and the flag word, six bytes as stored.
 */
public final class StoredItem implements SourceListener
{
    public int index;
    public int reserved;
    public int flags;

    public StoredItem(ByteReader reader)
    {
        index = reader.readShort();
        reserved = reader.readShort();
        flags = reader.readShort() & 0xFFFF;
    }

    @Override
    public final void writeTo(CanvasWrapper writer)
    {
        writer.writeShort((short) index);
        writer.writeShort((short) reserved);
        writer.writeShort((short) flags);
    }
}
