/*
 * countItems walks the iterator getItems returns to its end and counts the elements; an empty one
 * gives zero.
 */
package app.document;

import java.util.Iterator;

public abstract class ItemCounter {
	public final int countItems(int id) {
		Iterator iterator = getItems(id);
		int count = 0;
		while (iterator.hasNext()) {
			iterator.next();
			++count;
		}

		return count;
	}

	public abstract IntegerIterable getItems(int id);
}
