package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * A plex entry kept as its bytes, as read: four bytes unless a subclass reads another size.
 */
public class DataRecord implements SourceListener
{
    public final byte[] data;

    public DataRecord(ByteReader reader)
    {
        this(reader, 4);
    }

    protected DataRecord(ByteReader reader, int size)
    {
        data = reader.readBytes(size);
    }

    @Override
    public void writeTo(CanvasWrapper writer)
    {
        writer.writeBytes(data);
    }
}
