package app.render;

/**
 * Base class for objects that wrap a {@link Reader}.
 */
public abstract class AbstractWrapper
{
    /**
     * The reader is stored as passed, and null is not checked.
     */
    public Reader inner;
    
    public AbstractWrapper(Reader rdr)
    {
        super();
        this.inner = rdr;
    }
}
