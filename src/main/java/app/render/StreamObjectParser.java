/*
 * Builds a BER sequence from everything the stream reader yields; toPrimitive reports a read
 * failure as an unchecked ParseWrapperException carrying the same message and cause.
 */
package app.render;

import java.io.IOException;

public final class StreamObjectParser
    implements Convertible
{
    public StreamReader source;

    public StreamObjectParser(StreamReader source)
    {
        this.source = source;
    }

    @Override
    public final Primitive parseObject()
        throws IOException
    {
        return new BerSequence(this.source.readAll());
    }

    @Override
    public final Primitive toPrimitive()
    {
        try
        {
            return parseObject();
        }
        catch (IOException e)
        {
            throw new ParseWrapperException(e.getMessage(), e);
        }
    }
}
