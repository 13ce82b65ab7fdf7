/*
 * Entry counter whose count is a public field starting at zero, with a deprecated getter that
 * returns one LogListener built with null.
 */
package app.document;

import app.render.Paint2;
import app.render.EntryCounter;
import app.render.Iterables;

public class ZeroCounter implements EntryCounter
{
    @Override
    @Deprecated
    public Iterable<Paint2> getEntries()
    {
        return Iterables.of(new LogListener(null));
    }

    public int count = 0;

    @Override
    public int getCount()
    {
        return count;
    }

    public ZeroCounter()
    {
    }
}
