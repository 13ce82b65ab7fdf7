package app.document;

/**
 * Options that can be copied.
 */
public class CopyableOptions implements Cloneable
{
    public int order;
    public boolean enabled;
    public int count;
    public byte[] data;

    public CopyableOptions()
    {
        enabled = true;
        count = 0;
        data = null;
    }

    /**
     * Creates a copy of the current options object.
     *
     * @return A copy of this object.
     */
    public CopyableOptions copy()
    {
        try
        {
            // clone is shallow, so the copy shares the data array with this object.
            return (CopyableOptions) this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Not expected, because this class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
