/*
 * A record of type 61453 whose whole payload is one 32-bit int: visit reads it into value, and
 * writeData writes it back.
 */
package app.document;

import app.render.ByteReader;

public final class OfficeArtSimpleRecord extends DataBlock
{
    public int value;

    public OfficeArtSimpleRecord()
    {
        super(61453, 0);
    }

    @Override
    public final void writeData(RecordWriter writer)
    {
        int value = this.value;
        writer.output.writeInt(value);
    }

    @Override
    public final void visit(ByteReader reader)
    {
        value = reader.readInt();
    }
}
