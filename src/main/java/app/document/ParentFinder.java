/*
 * Returns the items that follow a node in the list found from its first match.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

/** Finds the items that come after a node. */
public final class ParentFinder extends ItemFinder {
	public ParentFinder(DataModelQuery model, boolean b) { super(model, b); }

	@Override
	public final ArrayList<DataPoint> findMatches(DataPoint node) {
		DataPoint currentItem = findFirst(node);
		// Empty when there is no first match or the node is not in that list.
		if (currentItem == null) { return new ArrayList<>(); }
		ArrayList<DataPoint> items = findAll(2, currentItem);
		if (items.contains(node) == false) { return new ArrayList<>(); }
		int index = items.indexOf(node);
		// Example: for items [a, b, c, d] and node b, index is 1, start 2 and count 2, giving [c,
		// d].
		return MathUtil.subListCopy(items, index + 1, items.size() - index - 1);
	}
}
