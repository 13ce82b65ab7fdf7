/*
 * Records a container with its source node, the resulting Document2, an index and a hidden flag,
 * as given to the constructor.
 */
package app.document;

public final class SlotEntry
{
	public Container owner;
	public Node2 source;
	public Document2 format;
	public int  index;
	public boolean hidden;

	public SlotEntry(Container parent, Node2 original, Document2 result, int index, boolean hidden)
	{
		owner = parent;
		source = original;
		format = result;
		this.index = index;
		this.hidden = hidden;
	}
}
