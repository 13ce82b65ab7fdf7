/*
 * Holds two unsigned 16-bit values, read first then second; writeTo writes them in the same order,
 * and the no-argument constructor leaves both at 0.
 */
package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public final class ShortPair implements SourceListener
{
    public int first;
    public int second;

    public ShortPair(ByteReader reader)
    {
        first = reader.readShort() & 65535;
        second = reader.readShort() & 65535;
    }

    @Override
    public final void writeTo(CanvasWrapper canvas)
    {
        canvas.writeShort((short)first);
        canvas.writeShort((short)second);
    }

    public ShortPair()
    {
    }
}
