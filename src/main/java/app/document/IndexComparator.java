package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts objects by priority, keeping the original order for equal priorities.
 */
public final class IndexComparator<T extends DefaultProvider> implements Comparator {
	/**
	 * The objects in their original order.
	 */
	public ArrayList<DefaultProvider> order;
	
	public final static <T extends DefaultProvider> void sortByOriginalOrder(ArrayList<T> sortList) {	
		
		// A snapshot of the input order, used to break ties between equal priorities.
		ArrayList<DefaultProvider> rgLists = new ArrayList<DefaultProvider>();

		for (T obj: sortList) {
			rgLists.add(obj);
			rgLists.size();
		}

		Collections.sort(sortList, new IndexComparator(rgLists));
	}
	
	/**
	 * Initializes a new instance of the comparator.
	 * @param order The order in which the original objects are sorted.
	 */
	public IndexComparator(ArrayList<DefaultProvider> order) {
		this.order = order;
	}

	/**
	 * Compares two objects by priority, then by their original order.
	 * @param x The first object to compare.
	 * @param y The second object to compare.
	 * @return A negative value, zero or a positive value as the first object sorts before, equal to or after the second.
	 */
	@Override
	public final int compare(Object x, Object y) {
		DefaultProvider a = (DefaultProvider)x;
		DefaultProvider b = (DefaultProvider)y;

		try {
			int ret = MathUtil.compareValues(a.getPriority(), b.getPriority());
			
			if (ret == 0) {
				// indexOf is a linear scan by equals, so equal elements share the first index and
				// each tie costs O(n).
				ret = MathUtil.compareValues(this.order.indexOf(a), order.indexOf(b));
			}
			
			return ret;
		} catch (Exception ex) {
				// Failures during comparison are rethrown unchecked and end the sort.
				throw new RuntimeException(ex);
		}
	}
}
