package app.document;

/**
 * Holds two optional nodes that are removed together.
 */
public final class PointSlots
{

	public ControlWord primary;

	public EditableRangeEnd secondary;

	/**
	 * release does not reset this count.
	 */
	public int count;

	public final boolean hasSecondary()
	{
		return secondary != null;
	}

	public final boolean hasPrimary()
	{
		return primary != null;
	}

	/** Removes the held nodes from their owners and clears the slots. */
	public final void release()
	{
		// Nodes already detached are not cleared again, but both slots are nulled either way, so a
		// second call does nothing.
		if (primary != null)
		{
			if (primary.getParentNode() != null)
			{
				primary.remove();
			}
			primary = null;
		}
		if (secondary != null)
		{
			if (secondary.getOwner() != null)
			{
				secondary.remove();
			}
			secondary = null;
		}
	}

}
