package app.document;

/**
 * Named record with an optional style.
 */
public final class StyleRecord2 implements Cloneable
{
	public boolean enabled;
	
	/**
	 * The name of the record.
	 */
	public String name;
	
	/**
	 * The style of the record, or null.
	 */
	public Expression style;
	
	/**
	 * Creates a new {@link StyleRecord2} with the given configuration.
	 *
	 * @param name Name of the record.
	 * @param style Style of the record or null.
	 * @param enabled Whether the record is enabled.
	 */
	public StyleRecord2(String name, Expression style, boolean enabled)
	{
		this.name = (name);
		this.style = (style);
		this.enabled = (enabled);
	}
	
	/**
	 * Return copy of this record with its own copy of the style.
	 */
	public final StyleRecord2 copy()
	{
		StyleRecord2 result = null;
		
		try
		{
			result = (StyleRecord2)(this.clone());
		}
		catch (CloneNotSupportedException e)
		{
			// Unreachable because the class implements Cloneable; it is rethrown unchecked so
			// callers need no handler.
			throw new IllegalStateException(e);
		}
		
		if (this.style != null)
		{
			result.style = (this.style.copy());
		}
		
		return result;
	}
}
