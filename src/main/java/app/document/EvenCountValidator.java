/*
 * Yields 1 when the point's position from getPosition(false) is even and nonzero, and 0 otherwise,
 * so position 0 gives 0.
 */
package app.document;

public final class EvenCountValidator extends PointPosition
{
    public EvenCountValidator(DataModelQuery dataModelQuery,
        DataPoint dataPoint, GridState layoutResult)
    {
        super(dataModelQuery, dataPoint, layoutResult);
    }

    @Override
    public final int evaluate()
    {
        final int position = getPosition(false);

        if (position == 0)
            return 0;

        return (position % 2 == 0) ? 1 : 0;
    }
}
