package app.render;

import java.io.InputStream;

/**
 * Base class for streams that read a limited part of another stream.
 *
 * <p>If the source stream is a {@link NotifyingInputStream}, {@link #releaseSource()}
 * marks it and notifies it.</p>
 */
public abstract class BoundedInputStream extends InputStream
{
    /**
     * Final, so the notification always reaches the stream given at construction.
     */
    public final InputStream source;
    public int limit;
    
    public final void releaseSource()
    {
        // Only a NotifyingInputStream is told; other sources are left alone. The flag is set
        // before notifying, so the callback already sees limitReached as true.
        if (this.source instanceof NotifyingInputStream)
        {
            ((NotifyingInputStream)this.source).limitReached = true;
            ((NotifyingInputStream)this.source).notifyLimitReached();
        }
    }
    
    public BoundedInputStream(final InputStream source, final int limit)
    {
        super();
        this.source = source;
        this.limit = limit;
    }
    
    public int getLimit()
    {
        return this.limit;
    }
}
