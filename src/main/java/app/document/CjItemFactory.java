package app.document;

import app.render.ByteReader;

/**
 * Creates items read from a byte reader.
 */
public final class CjItemFactory extends ItemFactoryBase<StoredItem>
{
    public CjItemFactory()
    {
        super(6);
    }

    /**
     * Each call builds one StoredItem from the reader.
     */
    @Override
    public final SourceListener createItem(ByteReader reader)
    {
        return new StoredItem(reader);
    }
}
