/*
 * Maps int keys to values through two parallel arrays, where only the first size slots hold
 * entries and the keys stay in ascending order. put and set find a key with
 * ArraySearch.binarySearch over those slots and treat a negative result as the complement of the
 * insertion point. insertAt grows the arrays when they are full and shifts later entries right.
 * removeAt shifts them left and blanks the freed slot. get falls back to the defaultValue field
 * for a missing key.
 */
package app.render;

/** A sparse map from int keys to values that keeps its keys sorted and finds them by binary search. */
public final class IntSparseMap<T> {
	/**
	 * The keys of this {@link IntSparseMap}, in ascending order.
	 */
	public int[] keys;
	/**
	 * The values of this {@link IntSparseMap}, stored at the same index as their keys.
	 */
	public Object[] values;
	/**
	 * The number of entries in this {@link IntSparseMap}.
	 */
	public int size;
	public IntSparseMap() {
		keys = new int[16];
		values = new Object[16];
	}
	/**
	 * A negative capacity throws. Zero is accepted, and the first insertAt then allocates 16
	 * slots.
	 */
	public IntSparseMap(int initialCapacity) {
		if (initialCapacity < 0) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: initialCapacity");
		keys = new int[initialCapacity];
		values = new Object[initialCapacity];
	}
	/**
	 * Copies the whole backing arrays, unused slots included, so the copy keeps the same capacity.
	 * The value objects are shared with the source map.
	 */
	public IntSparseMap(IntSparseMap<T> dictionary) {
		this.keys = new int[dictionary.keys.length];
		this.values = new Object[dictionary.keys.length];
		this.size = dictionary.size;
		System.arraycopy(dictionary.keys, 0, this.keys, 0, this.keys.length);
		System.arraycopy(dictionary.values, 0, this.values, 0, this.values.length);
	}
	/**
	 * index must lie in 0..size, and insertAt does not check that the key keeps the order. Sorting
	 * depends on callers passing ~binarySearch. When full, capacity doubles, or becomes 16 from
	 * zero: size 16 with capacity 16 grows to 32.
	 */
	public final void insertAt(int index, int key, T value) {
		if (this.size == this.keys.length) {
			int size = this.size + 1;
			int grown = (this.keys.length == 0) ? 16 : (keys.length * 2);
			if (grown >= size)
				size = grown;
			if (size != keys.length) {
				if (size < this.size) {
					throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
				} else if (size > 0) {
					int[] newKeys = new int[size];
					Object[] newValues = new Object[size];
					if (this.size > 0) {
						MathUtil.arraycopy(this.keys, 0, newKeys, 0, this.size);
						MathUtil.arraycopy(values, 0, newValues, 0, this.size);
					}
					this.keys = newKeys;
					this.values = newValues;
				} else {
					this.keys = new int[16];
					this.values = new Object[16];
				}
			}
		}
		// Shifting the tail right opens the slot. For example, keys [2,5,9] with 7 inserted at
		// index 2 become [2,5,7,9].
		if (index < this.size) {
			MathUtil.arraycopy(keys, index, keys, index + 1, this.size - index);
			MathUtil.arraycopy(values, index, values, index + 1, this.size - index);
		}
		this.keys[index] = key;
		this.values[index] = value;
		this.size++;
	}
	/**
	 * put throws on a key that is already present, while set overwrites its value.
	 */
	public final void put(int key, T value) {
		int index = ArraySearch.binarySearch(keys, size, key);
		if (index >= 0) throw new IllegalArgumentException("duplicate");
		else insertAt(~index, key, value);
	}
	/**
	 * clear resets capacity to 16 instead of keeping the current arrays.
	 */
	public final void clear() {
		this.size = 0;
		this.keys = new int[16];
		this.values = new Object[16];
	}
	public final boolean containsKey(int key) {
		return this.indexOfKey(key) >= 0;
	}
	/**
	 * Any missing key gives -1, so callers here lose the insertion point that binarySearch found.
	 */
	public final int indexOfKey(int key) {
		int index = ArraySearch.binarySearch(keys, size, key);
		if (index >= 0) return index;
		else return -1;
	}
	public final void remove(int key) {
		int index = indexOfKey(key);
		if (index >= 0) {
			this.removeAt(index);
		}
	}
	/**
	 * After the left shift, the slot at the new size is reset to 0 and defaultValue, so stale
	 * entries are not kept past size.
	 */
	public final void removeAt(int index) {
		if (index < 0 || index >= size) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
		size--;
		if (index < size) {
			MathUtil.arraycopy(keys, index + 1, keys, index, size - index);
			MathUtil.arraycopy(values, index + 1, values, index, size - index);
		}
		keys[size] = 0;
		values[size] = defaultValue;
	}
	public final void set(int key, T value) {
		int index = ArraySearch.binarySearch(keys, size, key);
		if (index >= 0) values[index] = value;
		else insertAt(~index, key, value);
	}
	/**
	 * The Default Value.*/
	public T defaultValue = null;
	/**
	 * Returns defaultValue when the key is missing, so a stored value equal to defaultValue looks
	 * the same as a missing one unless containsKey is used.
	 */
	public final T get(int key) {
		T defaultValue = this.defaultValue;
		int index = indexOfKey(key);
		if (index >= 0) return (T) values[index];
		else return defaultValue;
	}
	public final T getOrDefault(int key, T defaultValue) {
		int index = indexOfKey(key);
		if (index >= 0) return (T) values[index];
		else return defaultValue;
	}
	public final T valueAt(int index) {
		if (index < 0 || index >= size) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
		return (T) values[index];
	}

	public final int keyAt(int index) {
		if (index < 0 || index >= size) throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
		return keys[index];
	}

	/**
	 * Mixes keys and non-null values in index order with multiplier 397, so maps with the same
	 * entries give the same hash.
	 */
	@Override
	public final int hashCode() {
		int hash = 0;
		for (int i = 0; i < size; i++) {
			hash = hash * 397 ^ keys[i];
			if (values[i] != null) {
				hash = hash * 397 ^ values[i].hashCode();
			}
		}
		return hash;
	}
}
