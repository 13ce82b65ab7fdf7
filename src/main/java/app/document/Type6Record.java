package app.document;

import app.render.ByteReader;

/**
 * A six-byte plex entry kept as its bytes (Type6RecordFactory's entries).
 */
public final class Type6Record extends DataRecord
{
    public Type6Record(ByteReader reader)
    {
        super(reader, 6);
    }
}
