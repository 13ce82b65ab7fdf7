/*
 * Wraps one double; copy returns a field-for-field clone.
 */
package app.document;

public final class Point2D implements Cloneable
{
	public double value;
	
	public final Point2D copy()
	{
		Point2D result = null;
		
		try
		{
			result = (Point2D)(this.clone());
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
		
		return result;
	}
}
