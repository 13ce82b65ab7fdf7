/*
 * A RecordBase whose getEntry ignores the index and always returns the entry of its owner
 * RecordSource.
 */
package app.render;

public final class OwnedRecord extends RecordBase
{
	public OwnedRecord(String map, RecordSource owner)
	{
		super(map);
		this.owner = owner;
	}

	@Override
	public final Element2 getEntry(int index)
	{
		return owner.entry;
	}

	public RecordSource owner;
}
