/*
 * Collects distinct integers as keys of a sparse map, ignoring null, zero and Integer.MIN_VALUE,
 * and exposes them by position.
 */
package app.document;

import app.render.IntSparseMap;

/**
 The table of unique integers.
 */
public final class IntPool
{
	public IntSparseMap<Object> values;

	public final void addValue(Object value)
	{
		if (value == null)
			return;

		int n =
		(Integer)value;

		if (n == Integer.MIN_VALUE)
			return;

		if (n == 0)
			return;

		if (!this.values.containsKey(value))
			this.values.put((Integer)value, 0);
	}

	public final int valueAt(int i)
	{
		return this.values.keyAt(i);
	}

	public IntPool()
	{
		this.values = new IntSparseMap<Object>();
	}
}
