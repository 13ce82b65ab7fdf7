/*
 * Lets a for-each run over the Handler2 list even when the list is null, by handing out an empty
 * iterator in that case.
 */
package app.document;

import app.render.EmptyIterator;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection2 implements Iterable<Handler2> {
	public ArrayList<Handler2> items;

	@Override
	public final Iterator<Handler2> iterator() {
		if (this.hasItems()) return this.items.iterator();
		return (Iterator<Handler2>) (Iterator) EmptyIterator.INSTANCE;
	}

	public final boolean hasItems() {
		return this.items != null;
	}
}
