/*
 * Holds public array and counter fields for callers to fill; the constructor allocates none of
 * them.
 */
package app.render;

public final class LookupTable
{
	public int[] keys;
	public int[] values;
	public int[] flags;
	public LookupEntry[] entries;
	public int[] indices;
	public int count;
	public int capacity;
	public int modCount;
	public int version;

	public LookupTable()
	{
		MathUtil.requireNonNegative(0, "capacity");
	}
}
