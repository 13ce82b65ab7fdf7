package app.render;

import app.document.ByteSource;

import java.security.PrivilegedAction;

/**
 * Privileged action that returns the bytes of a {@link ByteSource}.
 */
public final class SourceBytesAction implements PrivilegedAction<byte[]>
{
    public final ByteSource source;

    public SourceBytesAction(final ByteSource source)
    {
        this.source = source;
    }

    /**
     * Delegates to the source on every run; nothing is cached between calls.
     */
    @Override
    public final byte[] run()
    {
        return source.getBytes();
    }
}
