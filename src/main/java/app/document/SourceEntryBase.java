package app.document;

/**
 * Base of the entries that say where fonts come from (FontSourceEntry: a named font at a location
 * in a format, embedded or not). Each kind of entry passes its own type code.
 */
public abstract class SourceEntryBase
{
    public final int type;

    protected SourceEntryBase(int type)
    {
        this.type = type;
    }
}
