/*
 * Holds a few layout settings; copy returns an Object.clone field copy, and the catch cannot
 * trigger because the class implements Cloneable.
 */
package app.document;

/**
 Set of layout options that can be copied.
 */
public class LayoutOptions2 implements Cloneable
{
	public LayoutOptions2()
	{

	}

	public int startIndex = 0;
	public int rotationDegrees = 360;
	public boolean enabled = true;
	public boolean dirty;

	public final LayoutOptions2 copy()
	{
		try
		{
			return (LayoutOptions2)this.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new IllegalStateException(cnse);
		}
	}
}
