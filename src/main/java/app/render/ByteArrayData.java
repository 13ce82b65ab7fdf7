package app.render;

/**
 * {@link DataSource} backed by an in-memory byte array.
 */
public class ByteArrayData implements DataSource
{
    public byte[] data;

    public ByteArrayData(byte[] data)
    {
        this.data = data;
    }

    @Override
    public InputSource openStream()
    {
        // Each call opens a new stream over the same array held in data.
        return new ByteSink(data, true);
    }

    @Override
    public int length()
    {
        return data.length;
    }
}
