package app.document;

/**
 * Wraps an int array.
 *
 * Not immutable.
 */
public final class IntTable
{
    /**
     * The array is kept by reference, so the caller's later changes show here.
     */
    public int[] values;

    // the id is accepted but not stored
    public IntTable(final String id, int[] values)
    {
        this.values = values;
    }
}
