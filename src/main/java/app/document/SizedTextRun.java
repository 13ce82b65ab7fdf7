/*
 * A record carrying an integer width, with a text and a date-time from `Record`. `copy` and
 * `duplicate` both return a shallow `clone`, so reference fields are shared with the original.
 */
package app.document;

import app.render.DateTime;

public class SizedTextRun extends Record implements Copyable, Cloneable
{
    public int width;

    /**
     * Uses empty text and `DateTime.EMPTY`.
     */
    public SizedTextRun(int wdth)
    {
        super("", DateTime.EMPTY);
        this.width = wdth;
    }

    public SizedTextRun(int wdth, String text, DateTime datetime)
    {
        super(text, datetime);
        this.width = wdth;
    }

    @Override
    @Deprecated
    public boolean isEmpty()
    {
        // Always false, whatever the text or width.
        return false;
    }

    public final SizedTextRun copy()
    {
        SizedTextRun ret;
        try
        {
            ret = (SizedTextRun) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
        return ret;
    }

    @Override
    public Copyable duplicate()
    {
        Copyable ret;
        try
        {
            ret = (SizedTextRun) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }

        return ret;
    }
}
