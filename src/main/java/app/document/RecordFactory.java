/*
 * Record factory that builds each DataRecord straight from the reader and passes 4 to its base
 * constructor.
 */
package app.document;

import app.render.ByteReader;

public final class RecordFactory extends RecordFactoryBase<DataRecord>
{
    @Override
    public final DataRecord createRecord(ByteReader reader)
    {
        return new DataRecord(reader);
    }

    public RecordFactory()
    {
        super(4);

    }
}
