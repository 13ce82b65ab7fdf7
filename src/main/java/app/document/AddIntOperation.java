package app.document;

import app.render.StringUtil;

/**
 * Adds a delta to an integer entry, clamping the result to the int range.
 */
public final class AddIntOperation extends Operation {
	/**
	 * @param key   The key to add delta value to.
	 * @param delta The value to add.
	 */
	public AddIntOperation(String key, int delta) {
		// The key and delta are stored as given.
		StringUtil.isEmpty(key);
		this.key = key;
		this.delta = delta;
	}

	/**
	 * Applies this operation to the specified entry table.
	 *
	 * @param table The entry table to apply this operation to.
	 */
	@Override
	public final void apply(EntryTable table) {
		EntryTable table1 = table;
		String key = this.key;
		int delta = this.delta;
		// A missing entry is created before the delta is added.
		CounterEntry holder = table1.lookup(key).getOrCreate();

		// The sum is taken in long so it cannot wrap. For example, MAX_VALUE + 1 gives 2147483648,
		// which is clamped back to MAX_VALUE.
		long lValue = (long) holder.value + delta;

		if ((lValue > Integer.MAX_VALUE)) {
			lValue = Integer.MAX_VALUE;
		}

		lValue = (lValue < Integer.MIN_VALUE) ? Integer.MIN_VALUE : lValue;
		holder.value = (int) lValue;
	}

	public String key;
	public int delta;
}
