/*
 * Exposes a data point's position, computed by the inherited getPosition with false, as its
 * evaluation.
 */
package app.document;

public final class DataPointAction extends PointPosition
{

	public DataPointAction(DataModelQuery parent, DataPoint source,
			GridState target)
	{
		super(parent, source, target);
	}

	@Override
	public final int evaluate()
	{
		return this.getPosition(false);
	}

}
