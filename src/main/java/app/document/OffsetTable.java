package app.document;

import app.render.ByteReader;

/**
 * The textbox text plex (PlcftxbxTxt, MS-DOC): the ranges of the textbox story, one for each
 * textbox and a last one, with a 22-byte FTXBXS entry each (kept as its bytes).
 */
public final class OffsetTable extends RecordFactoryBase<DataRecord>
{
    public OffsetTable()
    {
        super(22);
    }

    @Override
    public final DataRecord createRecord(ByteReader reader)
    {
        return new TextboxEntry(reader);
    }

    /** One FTXBXS entry as its 22 bytes. */
    static final class TextboxEntry extends DataRecord
    {
        TextboxEntry(ByteReader reader)
        {
            super(reader, 22);
        }
    }
}
