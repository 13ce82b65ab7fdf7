/*
 * Wraps a constructed ASN.1 object whose elements are read as RecordSequence values. Each element
 * is converted on every request rather than cached, and toPrimitive returns the wrapped object
 * itself.
 */
package app.render;

public final class ItemList extends AsnObject
{
	public ConstructedObject items;

	public ItemList(final ConstructedObject seq) {
		this.items = seq;
	}

	public final RecordSequence[] getItemArray() {
		final RecordSequence[] values = new RecordSequence[items.size()];
		for (int x = 0; x != values.length; ++x) {
			values[x] = RecordSequence.fromObject(this.items.getObjectAt(x));
		}
		return values;
	}

	public final RecordSequence getFirstItem() {
		if (this.items.size() == 0) {
			// An empty sequence gives null rather than throwing.
			return null;
		}
		return RecordSequence.fromObject(this.items.getObjectAt(0));
	}

	public final boolean hasMultipleItems() {
		return this.items.size() > 1;
	}

	@Override
	public final Primitive toPrimitive() {
		return this.items;
	}
}
