package app.document;

import app.render.ByteReader;

/**
 * Creates items read from a byte reader.
 */
public final class CjItemFactory extends RecordFactoryBase<StoredItem>
{
    public CjItemFactory()
    {
        super(6);
    }

    /**
     * Each call builds one StoredItem from the reader.
     */
    @Override
    public final SourceListener createRecord(ByteReader reader)
    {
        return new StoredItem(reader);
    }
}
