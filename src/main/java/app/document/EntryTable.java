package app.document;

import java.util.HashMap;

/**
 * Integer entries under string keys that Operations change. lookup gives the place of a key,
 * whether or not it holds an entry yet.
 */
public final class EntryTable {
	public final HashMap<String, CounterEntry> entries = new HashMap<String, CounterEntry>();

	public final Slot lookup(String key) {
		return new Slot(key);
	}

	/** The place of one key in the table. */
	public final class Slot {
		public final String key;

		Slot(String key) {
			this.key = key;
		}

		/** The entry under the key; a new entry (value 0) is added when there is none. */
		public final CounterEntry getOrCreate() {
			CounterEntry entry = entries.get(this.key);
			if (entry == null) {
				entry = new CounterEntry();
				entries.put(this.key, entry);
			}
			return entry;
		}
	}
}
